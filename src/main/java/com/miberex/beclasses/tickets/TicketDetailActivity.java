package com.miberex.beclasses.tickets;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miberex.beclasses.R;
import com.miberex.beclasses.model.TicketsModel;
import com.miberex.beclasses.tickets.TicketDetailFragments.TicketModel;
import com.miberex.beclasses.tickets.TicketDetailFragments.TicketViewPagerAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * One ticket in two tabs, Info and Logs. The ticket arrives as a sticky TicketsModel.
 */
public class TicketDetailActivity extends AppCompatActivity {

    @BindView(R.id.navTabLayout)
    protected TabLayout navTabLayout;
    @BindView(R.id.ticketViewPager)
    protected ViewPager ticketViewPager;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_detail);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Read without removing: the pager posts it again for each tab's fragment, which reads it.
        TicketsModel ticketsModel = EventBus.getDefault().getStickyEvent(TicketsModel.class);
        getSupportActionBar().setTitle(ticketsModel.getTicket_note());

        ticketViewPager.setAdapter(new TicketViewPagerAdapter(getSupportFragmentManager(), this, new TicketModel().getTagtiles(), ticketsModel));
        navTabLayout.setupWithViewPager(ticketViewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // TicketLogsFragment looks up menu_search in this menu to attach its search.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
