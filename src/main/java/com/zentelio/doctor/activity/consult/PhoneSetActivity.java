/*
 * Lets a doctor set a consultation price and choose which time slots are offered on each weekday,
 * then saves both. `findIds` binds the views, and `initViews` builds seven per-day slot lists,
 * each shown in a grid whose taps flip a slot's `isselect` flag between "1" and "0". `initViews`
 * also requests the stored settings, and `onTaskSuccess` fills the same list instances the grid
 * adapters already hold. Tapping a day label shows only that day's grid. Save checks the price,
 * joins every selected slot from Monday to Sunday into three parallel comma-separated strings and
 * sends them; a successful save response shows a toast and closes the screen.
 */
package com.zentelio.doctor.activity.consult;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.TimeListAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.PhoneTimeModel;
import com.zentelio.doctor.model.TimeModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.utils.StringUtil;
import com.zentelio.doctor.widgets.MyGridView;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the seven day labels and the save button, dispatching on view
 * id in `onClick`.
 */
public class PhoneSetActivity extends BaseProtocolActivity implements View.OnClickListener {
    private EditText et_price ;
    private TextView tv_monday ;
    private TextView tv_tuesday ;
    private TextView tv_wednesday ;
    private TextView tv_thursday ;
    private TextView tv_friday ;
    private TextView tv_saturday ;
    private TextView tv_sunday ;
    private TextView tv_save ;
    private MyGridView gv_monday ;
    private MyGridView gv_tuesday ;
    private MyGridView gv_wednesday ;
    private MyGridView gv_thursday ;
    private MyGridView gv_friday ;
    private MyGridView gv_saturday ;
    private MyGridView gv_sunday ;

    /**
     * Each list holds one weekday's `TimeModel` slots. The same instance is given to that day's
     * adapter and later filled by `onTaskSuccess`, so it is only mutated and never reassigned
     * after `initViews`.
     */
    private ArrayList<TimeModel> list_monday ;
    private ArrayList<TimeModel> list_tuesday ;
    private ArrayList<TimeModel> list_wednesday ;
    private ArrayList<TimeModel> list_thursday ;
    private ArrayList<TimeModel> list_friday ;
    private ArrayList<TimeModel> list_saturday ;
    private ArrayList<TimeModel> list_sunday ;
    /**
     * One adapter per day, each built over the matching list field; the grids redraw only when
     * these are notified.
     */
    private TimeListAdapter adapter_monday ;
    private TimeListAdapter adapter_tuesday ;
    private TimeListAdapter adapter_wednesday ;
    private TimeListAdapter adapter_thursday ;
    private TimeListAdapter adapter_friday ;
    private TimeListAdapter adapter_saturday ;
    private TimeListAdapter adapter_sunday ;

    /**
     * The layout resource is passed to the base class here rather than set in any of the methods
     * below.
     */
    public PhoneSetActivity(){
        super(R.layout.act_phone_set);
    }

    @Override
    public void findIds() {
        initTitle("咨询设置");
        et_price = (EditText) findViewById(R.id.et_price);
        tv_monday = (TextView) findViewById(R.id.tv_monday);
        tv_tuesday = (TextView) findViewById(R.id.tv_tuesday);
        tv_wednesday = (TextView) findViewById(R.id.tv_wednesday);
        tv_thursday = (TextView) findViewById(R.id.tv_thursday);
        tv_friday = (TextView) findViewById(R.id.tv_friday);
        tv_saturday = (TextView) findViewById(R.id.tv_saturday);
        tv_sunday = (TextView) findViewById(R.id.tv_sunday);
        tv_save = (TextView) findViewById(R.id.tv_save);
        gv_monday = (MyGridView) findViewById(R.id.gv_monday);
        gv_tuesday = (MyGridView) findViewById(R.id.gv_tuesday);
        gv_wednesday = (MyGridView) findViewById(R.id.gv_wednesday);
        gv_thursday = (MyGridView) findViewById(R.id.gv_thursday);
        gv_friday = (MyGridView) findViewById(R.id.gv_friday);
        gv_saturday = (MyGridView) findViewById(R.id.gv_saturday);
        gv_sunday = (MyGridView) findViewById(R.id.gv_sunday);
    }

    @Override
    public void initViews() {
        // The lists are created before the adapters that wrap them and before the settings
        // request, so the response callback always has a list to append into.
        list_monday = new ArrayList<>() ;
        list_tuesday = new ArrayList<>() ;
        list_wednesday = new ArrayList<>() ;
        list_thursday = new ArrayList<>() ;
        list_friday = new ArrayList<>() ;
        list_saturday = new ArrayList<>() ;
        list_sunday = new ArrayList<>() ;
        tv_monday.setOnClickListener(this);
        tv_tuesday.setOnClickListener(this);
        tv_wednesday.setOnClickListener(this);
        tv_thursday.setOnClickListener(this);
        tv_friday.setOnClickListener(this);
        tv_saturday.setOnClickListener(this);
        tv_sunday.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        adapter_monday = new TimeListAdapter(this, list_monday) ;
        gv_monday.setAdapter(adapter_monday);
        // The grid position `i` is used directly as the list index. Any flag value other than "1",
        // including null, becomes "1", so a slot with no flag is selected on its first tap.
        // Notifying the adapter redraws the new state.
        gv_monday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if("1".equals(list_monday.get(i).getIsselect())){
                    list_monday.get(i).setIsselect("0");
                }else {
                    list_monday.get(i).setIsselect("1");
                }
                adapter_monday.notifyDataSetChanged();
            }
        });
        adapter_tuesday = new TimeListAdapter(this, list_tuesday) ;
        gv_tuesday.setAdapter(adapter_tuesday);
        gv_tuesday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if("1".equals(list_tuesday.get(i).getIsselect())){
                    list_tuesday.get(i).setIsselect("0");
                }else {
                    list_tuesday.get(i).setIsselect("1");
                }
                adapter_tuesday.notifyDataSetChanged();
            }
        });
        adapter_wednesday = new TimeListAdapter(this, list_wednesday) ;
        gv_wednesday.setAdapter(adapter_wednesday);
        gv_wednesday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if("1".equals(list_wednesday.get(i).getIsselect())){
                    list_wednesday.get(i).setIsselect("0");
                }else {
                    list_wednesday.get(i).setIsselect("1");
                }
                adapter_wednesday.notifyDataSetChanged();
            }
        });
        adapter_thursday = new TimeListAdapter(this, list_thursday) ;
        gv_thursday.setAdapter(adapter_thursday);
        gv_thursday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if("1".equals(list_thursday.get(i).getIsselect())){
                    list_thursday.get(i).setIsselect("0");
                }else {
                    list_thursday.get(i).setIsselect("1");
                }
                adapter_thursday.notifyDataSetChanged();
            }
        });
        adapter_friday = new TimeListAdapter(this, list_friday) ;
        gv_friday.setAdapter(adapter_friday);
        gv_friday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if("1".equals(list_friday.get(i).getIsselect())){
                    list_friday.get(i).setIsselect("0");
                }else {
                    list_friday.get(i).setIsselect("1");
                }
                adapter_friday.notifyDataSetChanged();
            }
        });
        adapter_saturday = new TimeListAdapter(this, list_saturday) ;
        gv_saturday.setAdapter(adapter_saturday);
        gv_saturday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if("1".equals(list_saturday.get(i).getIsselect())){
                    list_saturday.get(i).setIsselect("0");
                }else {
                    list_saturday.get(i).setIsselect("1");
                }
                adapter_saturday.notifyDataSetChanged();
            }
        });
        adapter_sunday = new TimeListAdapter(this, list_sunday) ;
        gv_sunday.setAdapter(adapter_sunday);
        gv_sunday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if("1".equals(list_sunday.get(i).getIsselect())){
                    list_sunday.get(i).setIsselect("0");
                }else {
                    list_sunday.get(i).setIsselect("1");
                }
                adapter_sunday.notifyDataSetChanged();
            }
        });
        // The stored price and slots are fetched only when a user is present. Without one, the
        // lists stay empty and every grid shows nothing. The reply arrives in `onTaskSuccess`
        // under the code rq_getDoctorAdviseTime.
        if(getNowUser() != null) {
            ProtocolBill.getInstance().getDoctorAdviseTime(this, this, getNowUser().getUserid());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_save:
                // The price must be non-blank after trimming. Otherwise a toast asks for a price,
                // and `break` leaves the switch without sending anything.
                if(TextUtils.isEmpty(et_price.getText().toString().trim())){
                    showToast("请设置咨询价格");
                    break;
                }
                // The untrimmed text is parsed and anything below 20 is refused. For example, "15"
                // gives 15 < 20 and is rejected, while "20" passes.
                if(StringUtil.parseFloat(et_price.getText().toString()) < 20){
                    showToast("咨询价格不得少于20元");
                    break;
                }
                // The three strings grow in step, so the nth entry of each describes the same
                // selected slot. Every entry is prefixed by a comma, which the trimming step below
                // relies on.
                String datetypes = "" ;
                String timetypes = "" ;
                String timeinfos = "" ;
                // Days are visited Monday through Sunday, and slots in list order within each day.
                // The output order is therefore weekday first, then position in that day's grid.
                for (int i = 0; i < list_monday.size(); i++){
                    if("1".equals(list_monday.get(i).getIsselect())){
                        datetypes += "," + list_monday.get(i).getDatetype();
                        timetypes += "," + list_monday.get(i).getTimetype();
                        timeinfos += "," + list_monday.get(i).getTimeinfo();
                    }
                }
                for (int i = 0; i < list_tuesday.size(); i++){
                    if("1".equals(list_tuesday.get(i).getIsselect())){
                        datetypes += "," + list_tuesday.get(i).getDatetype();
                        timetypes += "," + list_tuesday.get(i).getTimetype();
                        timeinfos += "," + list_tuesday.get(i).getTimeinfo();
                    }
                }
                for (int i = 0; i < list_wednesday.size(); i++){
                    if("1".equals(list_wednesday.get(i).getIsselect())){
                        datetypes += "," + list_wednesday.get(i).getDatetype();
                        timetypes += "," + list_wednesday.get(i).getTimetype();
                        timeinfos += "," + list_wednesday.get(i).getTimeinfo();
                    }
                }
                for (int i = 0; i < list_thursday.size(); i++){
                    if("1".equals(list_thursday.get(i).getIsselect())){
                        datetypes += "," + list_thursday.get(i).getDatetype();
                        timetypes += "," + list_thursday.get(i).getTimetype();
                        timeinfos += "," + list_thursday.get(i).getTimeinfo();
                    }
                }
                for (int i = 0; i < list_friday.size(); i++){
                    if("1".equals(list_friday.get(i).getIsselect())){
                        datetypes += "," + list_friday.get(i).getDatetype();
                        timetypes += "," + list_friday.get(i).getTimetype();
                        timeinfos += "," + list_friday.get(i).getTimeinfo();
                    }
                }
                for (int i = 0; i < list_saturday.size(); i++){
                    if("1".equals(list_saturday.get(i).getIsselect())){
                        datetypes += "," + list_saturday.get(i).getDatetype();
                        timetypes += "," + list_saturday.get(i).getTimetype();
                        timeinfos += "," + list_saturday.get(i).getTimeinfo();
                    }
                }
                for (int i = 0; i < list_sunday.size(); i++){
                    if("1".equals(list_sunday.get(i).getIsselect())){
                        datetypes += "," + list_sunday.get(i).getDatetype();
                        timetypes += "," + list_sunday.get(i).getTimetype();
                        timeinfos += "," + list_sunday.get(i).getTimeinfo();
                    }
                }
                // drop the leading comma
                if(!TextUtils.isEmpty(datetypes)){
                    // Testing only `datetypes` is enough, because all three strings gain a comma
                    // together. Cutting the first character turns ",1,3" into "1,3". With nothing
                    // selected, all three stay empty and are sent empty.
                    datetypes = datetypes.substring(1, datetypes.length());
                    timetypes = timetypes.substring(1, timetypes.length());
                    timeinfos = timeinfos.substring(1, timeinfos.length());
                }
                if(getNowUser() != null) {
                    // The price goes out as the raw field text, neither trimmed nor parsed.
                    // Without a current user, nothing is sent and no message is shown.
                    ProtocolBill.getInstance().setDoctorAdviseTime(this, this, getNowUser().getUserid(), datetypes, timetypes, timeinfos, et_price.getText().toString());
                }
                break;
            case R.id.tv_monday:
                // All seven grids are hidden first and then this day's grid is shown, so at most
                // one day's slots are visible at a time.
                initGridView();
                gv_monday.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_tuesday:
                initGridView();
                gv_tuesday.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_wednesday:
                initGridView();
                gv_wednesday.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_thursday:
                initGridView();
                gv_thursday.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_friday:
                initGridView();
                gv_friday.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_saturday:
                initGridView();
                gv_saturday.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_sunday:
                initGridView();
                gv_sunday.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * Sets every day grid to `GONE`; each day-label branch in `onClick` calls this before
     * revealing its own grid.
     */
    private void initGridView(){
        gv_monday.setVisibility(View.GONE);
        gv_tuesday.setVisibility(View.GONE);
        gv_wednesday.setVisibility(View.GONE);
        gv_thursday.setVisibility(View.GONE);
        gv_friday.setVisibility(View.GONE);
        gv_saturday.setVisibility(View.GONE);
        gv_sunday.setVisibility(View.GONE);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if("rq_getDoctorAdviseTime".equals(result.getRequest_code())){
            PhoneTimeModel temp = (PhoneTimeModel) result.getResult();
            // Data is applied only when the response carries a non-empty outer time list. Its
            // entries 0 to 6 are then read as Monday through Sunday, and the price is shown by
            // string concatenation.
            if(temp != null && temp.getTimeList() != null && temp.getTimeList().size() != 0) {
                et_price.setText("" + temp.getPrice());
                // `addAll` appends to the lists the adapters already hold, so the grids pick up
                // the slots without new adapters.
                list_monday.addAll(temp.getTimeList().get(0).getTimeList());
                list_tuesday.addAll(temp.getTimeList().get(1).getTimeList());
                list_wednesday.addAll(temp.getTimeList().get(2).getTimeList());
                list_thursday.addAll(temp.getTimeList().get(3).getTimeList());
                list_friday.addAll(temp.getTimeList().get(4).getTimeList());
                list_saturday.addAll(temp.getTimeList().get(5).getTimeList());
                list_sunday.addAll(temp.getTimeList().get(6).getTimeList());
                adapter_monday.notifyDataSetChanged();
            }
        }else if("rq_setDoctorAdviseTime".equals(result.getRequest_code())){
            // The save is confirmed with a toast, and `finish` closes this screen right after.
            showToast("设置成功");
            finish();
        }
    }

}
