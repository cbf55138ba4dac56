/*
 * Shared shell for the app's main screens. It colors the status bar, inflates the common layout
 * with a bottom navigation bar, checks the subclass's menu item and places the subclass's fragment
 * in the content frame. onCreate calls createFragment and getMenuId before a subclass's own
 * onCreate body runs, so they must not depend on fields that body sets. Each tab starts its target
 * activity in a fresh task. Back from every screen but TraitsActivity restarts the home screen the
 * same way. The my-sign tab shows the icon of the sign saved in preferences.
 */
package sylarex.com.horoscope.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import sylarex.com.horoscope.DataTypes.Sign;
import sylarex.com.horoscope.MyPreferences;
import sylarex.com.horoscope.R;
import sylarex.com.horoscope.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

public abstract class BaseActivity extends AppCompatActivity {
    
    /**
     * Assigned in onCreate. changeNavMySign uses it, so that method only works after onCreate has
     * found the view.
     */
    protected BottomNavigationView bottomNav;

    private ActionBarDrawerToggle mDrawerToggle;
    protected ListView lvBooks;
    protected TextView tvFavorites, tvKeepReading, tvHome, bSettings, tvShare, tvRemoveAds;
    protected LinearLayout layoutRemoveAds;
    protected Spinner spTestament;
    protected Fragment mFragment;
    protected ProgressWheel progressWheel;
    private FirebaseAnalytics mFirebaseAnalytics;

    private final String TAG = BaseActivity.class.getSimpleName();

    private ArrayList<String> skuList = new ArrayList<>();


    /**
     * Called once from onCreate. The returned fragment replaces whatever the content frame holds.
     */
    protected abstract Fragment createFragment();

    /**
     * Id of the bottom navigation item to mark as checked. It must exist in the bottom bar's menu,
     * or findItem returns null and setChecked throws.
     */
    protected abstract int getMenuId();


    protected int spinnerCheck = 0;

    public BaseActivity() {
        mFragment = null;
    }

    /**
     * Returning true with nothing inflated shows an options menu with no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21. The flags let the window draw the bar
        // background so that the color takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimary));
        }

        // The layout must be set first, because the findViewById below needs bottom_navigation
        // from it.
        super.setContentView(R.layout.activity_base);

        bottomNav = findViewById(R.id.bottom_navigation);

        Menu menu = bottomNav.getMenu();
        MenuItem menuItem = menu.findItem(getMenuId());
        menuItem.setChecked(true);
        
        // The saved sign id is turned into a Sign to pick the tab icon.
        changeNavMySign(Sign.valueOf(MyPreferences.getMySign()));

        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.action_home:

                        // Tapping home while already on the home screen does nothing. Otherwise
                        // home starts with the task cleared and no transition.
                        if (!(BaseActivity.this instanceof HomeActivity)) {
                            Intent intent = new Intent(getBaseContext(), HomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                        }

                        // Returning false keeps the selection unchanged, so the checked item stays
                        // the one from getMenuId. The newly started screen checks its own item.
                        return false;
                    case R.id.action_my_sign:

                        // Unlike home, the my-sign tab always restarts the sign screen, even from
                        // itself, passing the saved sign id as PARAM_SIGN.
                        Intent intent = new Intent(getBaseContext(), SignActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("PARAM_SIGN", MyPreferences.getMySign());
                        startActivity(intent);

                        return false;
                    case R.id.action_compatibility:

                        intent = new Intent(getBaseContext(), CompatibilityActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                        return false;
                    case R.id.action_traits:

                        intent = new Intent(getBaseContext(), TraitsSelectActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                        return false;
                    case R.id.action_settings:

                        intent = new Intent(getBaseContext(), SettingsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                        return false;
                }

                return false;
            }
        });



        // Kept in the protected field so subclasses can reach the fragment after onCreate.
        mFragment = createFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // commit schedules the transaction, so the fragment is attached after this call, not at
        // once.
        fragmentTransaction.replace(R.id.content_frame, mFragment).commit();
        

        setupDrawerMenu();
    }

    /**
     * The drawable name is the sign's toString() in lower case, so drawable resources must use
     * sign names in lower case. The icon goes on the item at index 1, which must be the my-sign
     * tab.
     */
    public void changeNavMySign(Sign sign) {
        Drawable signDrawable = Utils.getDrawable(getBaseContext(), sign.toString().toLowerCase());
        bottomNav.getMenu().getItem(1).setIcon(signDrawable);
    }

    void setupDrawerMenu() {

    }


    @Override
    public void onBackPressed() {
        // TraitsActivity keeps the normal Back behavior and returns to the screen below it. Every
        // other screen restarts home with the task cleared, so Back never reaches an older screen.
        if (!(this instanceof TraitsActivity)) {
            Intent intent = new Intent(getBaseContext(), HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
