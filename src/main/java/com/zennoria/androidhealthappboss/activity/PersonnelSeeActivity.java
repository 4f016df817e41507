/*
 * Shows the personnel list screen: onCreate inflates the layout from getContentViewId, then
 * initView finds the ListView and toolbar, makes the toolbar the action bar and attaches the
 * adapter field to the list.
 */
package com.zennoria.androidhealthappboss.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.adapter.PersonnelSeeAdapter;
import com.zennoria.androidhealthappboss.base.BaseActivity;

/*人员查看页面
*
*/

public class PersonnelSeeActivity extends BaseActivity{

    private ListView lv_personnelsee;
    private PersonnelSeeAdapter adapter;
    private Toolbar toolbar_personnelseeactivity;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_personnel_see;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initView();
    }

    protected void initView() {
        lv_personnelsee = (ListView) findViewById(R.id.lv_personnelsee);
        toolbar_personnelseeactivity = (Toolbar)findViewById(R.id.toolbar_personnelseeactivity) ;
        toolbar_personnelseeactivity.setTitle("");
        setSupportActionBar(toolbar_personnelseeactivity);
        lv_personnelsee.setAdapter(adapter);
    }

}
