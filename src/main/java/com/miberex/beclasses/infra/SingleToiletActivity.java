/*
 * Binds the two buttons with ButterKnife, reads the current site from the sticky event, sets the
 * title and stores the site's budget in preferences before either button can start the next
 * screen. The logs button opens ConstructionLogs and exp opens ExpenditureLog; the site reaches
 * them through the sticky event left in place, not through the Intent.
 */
package com.miberex.beclasses.infra;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miberex.beclasses.R;
import com.miberex.beclasses.helpers.FormHelper;
import com.miberex.beclasses.model.infra.ContructionSiteModel;

import org.greenrobot.eventbus.EventBus;

/**
 * One construction site, posted by ToiletListAdapter as a sticky event: opens its logs or its
 * expenses.
 */
public class SingleToiletActivity extends AppCompatActivity {

    @BindView(R.id.logs)
    protected Button logs;
    @BindView(R.id.exp)
    protected Button exp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_toilet);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);

        // Not removed here; ExpenditureLog and ExpenditurePostLog take it.
        ContructionSiteModel site = EventBus.getDefault().getStickyEvent(ContructionSiteModel.class);
        // The site must have been posted before this screen starts; otherwise getStickyEvent
        // returns null and this line fails.
        getSupportActionBar().setTitle(site.getName());
        // ExpenditureLog shows this budget.
        new FormHelper(this).writePref("expenseBudget", site.getBudget());

        logs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SingleToiletActivity.this, ConstructionLogs.class));
            }
        });
        exp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SingleToiletActivity.this, ExpenditureLog.class));
            }
        });
    }
}
