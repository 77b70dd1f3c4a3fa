/*
 * Holds an agent record whose server, id, name, device and coordinates are all strings, and
 * converts it to a key-value map; toMap is marked @Exclude so Firebase's object mapping skips it.
 */
package id.co.dranofen.vippaymentappr.model;

import com.google.firebase.database.Exclude;

import java.util.HashMap;
import java.util.Map;

public class dataagen {
    public String irsserver;
    public String idrs;
    public String namareseller;
    public String longLocation;
    public String latLocation;
    public String device;

    /**
     * The no-argument constructor lets Firebase rebuild the object from a snapshot.
     */
    public dataagen() {

    }

    /**
     * Argument order differs from field order: irsserver comes third and device fourth, so callers
     * must pass values in this order.
     */
    public dataagen(String idrs, String namareseller, String irsserver, String device, String longLocation, String latLocation) {
        this.irsserver = irsserver;
        this.idrs = idrs;
        this.namareseller = namareseller;
        this.longLocation = longLocation;
        this.latLocation = latLocation;
        this.device = device;
    }

    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        // Stored under the key idserver, while the field is named irsserver.
        result.put("idserver", irsserver);
        result.put("idrs", idrs);
        result.put("namareseller", namareseller);
        result.put("device", device);
        result.put("longLocation", longLocation);
        result.put("latLocation", latLocation);
        return result;
    }
}
