package com.miberex.beclasses;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.miberex.beclasses.model.SurveyModel;

import org.greenrobot.eventbus.EventBus;

/**
 * The survey picked in SurveyListAdapter, posted as a sticky SurveyModel; its name is the title.
 */
public class SurveyQuestionActivity extends AppCompatActivity {

    SurveyModel survey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_question);
        survey = EventBus.getDefault().removeStickyEvent(SurveyModel.class);
        getSupportActionBar().setTitle(survey.getName());
    }
}
