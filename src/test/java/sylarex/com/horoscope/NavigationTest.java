/*
 * Drives the main screens through Robolectric against the test server: picking a sign at home,
 * reading a sign's traits, asking for compatibility, and using every bottom-bar tab. Started
 * activities are not run automatically. Each test takes the next started intent with started() and
 * launches that screen itself. Tests that reach the server register a user first, and settle()
 * runs queued background work before results are checked.
 */
package sylarex.com.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

import sylarex.com.horoscope.DataTypes.Sign;
import sylarex.com.horoscope.activities.CompatibilityActivity;
import sylarex.com.horoscope.activities.HomeActivity;
import sylarex.com.horoscope.activities.SettingsActivity;
import sylarex.com.horoscope.activities.SignActivity;
import sylarex.com.horoscope.activities.TraitsActivity;
import sylarex.com.horoscope.activities.TraitsSelectActivity;

import java.util.List;

/** J6, J7, J8 and J14: Home, traits, compatibility and the bottom bar. */
public class NavigationTest extends AppTestBase {

    @Test
    public void homeOpensThePickedSignAndBackLeadsHome() throws Exception {
        register(Sign.Aries);
        HomeActivity home = launch(HomeActivity.class, null);
        home.findViewById(R.id.bVirgo).performClick();
        Intent intent = started(home, SignActivity.class);
        // The home grid passes the sign id, not an ordinal, so Virgo arrives as 6.
        assertEquals(Sign.Virgo.getId(), intent.getIntExtra(Constants.PARAM_SIGN, 0));

        SignActivity virgo = launch(SignActivity.class, intent);
        // Back from a sign screen must start Home, not just finish.
        virgo.onBackPressed();
        started(virgo, HomeActivity.class);
    }

    @Test
    public void traitsShowProsConsAndElementAndBackReturns() {
        // Only the stored sign is set here, so this path is checked without any server token.
        MyPreferences.setMySign(Sign.Aries);
        TraitsSelectActivity select = launch(TraitsSelectActivity.class, null);
        select.findViewById(R.id.bScorpio).performClick();
        TraitsActivity traits = launch(TraitsActivity.class, started(select, TraitsActivity.class));

        // texts() walks the whole view tree, so the check does not depend on which views hold each
        // text.
        List<String> shown = texts(traits.findViewById(R.id.content_frame));
        assertTrue(shown.contains("Scorpio"));
        assertTrue(shown.contains(traits.getString(R.string.scorpio_pros)));
        assertTrue(shown.contains(traits.getString(R.string.scorpio_cons)));
        assertTrue(shown.contains(traits.getString(R.string.water_des)));
        // Scorpio is a water sign, so both the element description and its image must come from
        // the water resources.
        assertEquals(R.drawable.water, shadowOf(((ImageView) traits.findViewById(R.id.ivElement)).getDrawable()).getCreatedFromResId());

        traits.onBackPressed();
        // Unlike the sign screen, back here finishes the screen and starts nothing.
        assertTrue(traits.isFinishing());
        assertNull(shadowOf(traits).getNextStartedActivity());
    }

    @Test
    public void compatibilityOfMySignAndAnotherComesFromTheServer() throws Exception {
        register(Sign.Taurus);
        CompatibilityActivity activity = launch(CompatibilityActivity.class, null);
        // The first spinner opens on the registered sign.
        assertEquals("Taurus", ((Spinner) activity.findViewById(R.id.spSign1)).getSelectedItem());
        ((Spinner) activity.findViewById(R.id.spSign2)).setSelection(Sign.Leo.getId() - 1);
        activity.findViewById(R.id.bCheck).performClick();
        // Runs the queued task and its onPostExecute. Without this step tvResult would still be
        // empty.
        settle();

        // The expected text comes from a second direct request, so the test does not fix the
        // server's wording.
        assertEquals(new RestApiManager().getCompatibility(Sign.Taurus.getId(), Sign.Leo.getId()).getText(),
                ((TextView) activity.findViewById(R.id.tvResult)).getText().toString());
    }

    @Test
    public void eachTabOpensItsScreenAndTheSecondShowsMySign() {
        MyPreferences.setMySign(Sign.Gemini);
        SettingsActivity activity = launch(SettingsActivity.class, null);
        BottomNavigationView bar = activity.findViewById(R.id.bottom_navigation);
        // Item 1 of the bar is the my-sign tab, drawn with the stored sign's icon.
        assertEquals(R.drawable.gemini, shadowOf(bar.getMenu().getItem(1).getIcon()).getCreatedFromResId());
        assertEquals("every tab has its title", BottomNavigationView.LABEL_VISIBILITY_LABELED, bar.getLabelVisibilityMode());

        int[] tabs = {R.id.action_home, R.id.action_my_sign, R.id.action_compatibility, R.id.action_traits, R.id.action_settings};
        Class<?>[] screens = {HomeActivity.class, SignActivity.class, CompatibilityActivity.class, TraitsSelectActivity.class, SettingsActivity.class};
        // started() consumes each intent it checks, so every click, including the Settings tab on
        // the settings screen itself, must start exactly the screen listed at the same index.
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            Intent intent = started(activity, screens[i]);
            // The my-sign tab passes the stored sign's id, 3 for Gemini.
            if (i == 1) assertEquals(Sign.Gemini.getId(), intent.getIntExtra(Constants.PARAM_SIGN, 0));
        }
    }
}
