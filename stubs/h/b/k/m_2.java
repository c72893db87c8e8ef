// Stand-in for AppCompatActivity (minified name): the real AppCompatActivity with the short names the activities call.
package h.b.k;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import h.m.d.r_2;

public class m_2 extends AppCompatActivity {
    // The default back action, which skips the subclass's own onBackPressed.
    public final BackAction j_3 = new BackAction();

    public r_2 n() {
        return new r_2(getSupportFragmentManager());
    }

    public SupportActionBar s() {
        return new SupportActionBar(getSupportActionBar());
    }

    public void v(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public class BackAction {
        public void a() {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    public static class SupportActionBar {
        private final ActionBar actionBar;

        SupportActionBar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public void q(CharSequence title) {
            actionBar.setTitle(title);
        }

        public void m(boolean showHomeAsUp) {
            actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }
}
