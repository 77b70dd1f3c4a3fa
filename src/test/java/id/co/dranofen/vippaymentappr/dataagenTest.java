/*
 * Checks that dataagen.toMap puts each of the six constructor values under its own key, with the
 * third argument under idserver.
 */
package id.co.dranofen.vippaymentappr;

import id.co.dranofen.vippaymentappr.model.dataagen;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class dataagenTest {

    @Test
    public void toMapPutsIrsserverUnderIdserver() {
        Map<String, Object> expected = new HashMap<>();
        expected.put("idserver", "IRS1");
        expected.put("idrs", "RS001");
        expected.put("namareseller", "AGEN MAJU JAYA");
        expected.put("device", "dev1");
        expected.put("longLocation", "107.6");
        expected.put("latLocation", "-6.9");
        // Map equality also fails if toMap adds any key beyond these six.
        assertEquals(expected, new dataagen("RS001", "AGEN MAJU JAYA", "IRS1", "dev1", "107.6", "-6.9").toMap());
    }
}
