/*
 * Signs in as an enrolled user, opens the benefit summary tab from the dashboard tile, and checks
 * the contact, insurer and TPA texts and the indent depth of each of the eight benefit rows.
 */
package torneno.corporate.mobile.postlogin.helpdesk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import torneno.corporate.mobile.AppTestBase;
import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.postlogin.activities.DashboardTabActivity;

import static org.junit.Assert.assertEquals;

public class BenefitSummaryTest extends AppTestBase {

    @Test
    public void contactInsurerTpaAndSalientFeaturesIndentedByTheirNumbering() {
        Activity dash = signInAs("ravi", "Ravi@123");
        dash.findViewById(R.id.layoutBenefitSummary).performClick();
        DashboardTabActivity tabs = next(dash, DashboardTabActivity.class);
        View page = Tabs.page(tabs, AppConstants.BENEFIT_SUMMARY);
        ViewGroup rows = page.findViewById(R.id.linLayBeniSummContainer);
        // Rows are added after the page is shown, so the test waits until all eight exist before
        // reading them.
        waitFor(() -> rows.getChildCount() == 8);
        assertEquals("Anita Desai, +91 98200 11223", ((TextView) page.findViewById(R.id.txtSngPointContact)).getText().toString());
        assertEquals("Sahyadri General Insurance Co.", ((TextView) page.findViewById(R.id.txtInsurer)).getText().toString());
        assertEquals("MediAssist Health TPA", ((TextView) page.findViewById(R.id.txtTPA)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutBenefitsContainer).getVisibility());

        // "1" and "a)" sit at the first level, "1.1" one step in
        List<Integer> levels = new ArrayList<>();
        // One indent level is 20dp in pixels; at density 1.5 a step is 30px, so a left padding of
        // 60px rounds to level 2 and 30px to level 1.
        float step = 20 * tabs.getResources().getDisplayMetrics().density;
        for (int i = 0; i < rows.getChildCount(); i++)
            levels.add(Math.round(rows.getChildAt(i).findViewById(R.id.linLayItemContainer).getPaddingLeft() / step));
        assertEquals(Arrays.asList(1, 2, 2, 1, 1, 1, 1, 2), levels);
        // The second row, at level 2, carries exactly one piece of text.
        assertEquals(Arrays.asList("Sum insured options of 1, 2, 3 or 5 lakh."), texts(rows.getChildAt(1)));
    }
}
