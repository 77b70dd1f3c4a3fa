/*
 * Screen whose content is a new FragmentGame, placed into the viewid container by one committed
 * replace transaction after the layout and the enter/leave transition are set.
 */
package id.co.dranofen.vippaymentappr;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Belivgame extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_belivgame);
        // set Transition window
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        FragmentGame fragmen1 = new FragmentGame();
        // bagian ini untuk menampilkan fragment pertama
        fragmentTransaction.replace(R.id.viewid, fragmen1);
        fragmentTransaction.commit();
    }
}
