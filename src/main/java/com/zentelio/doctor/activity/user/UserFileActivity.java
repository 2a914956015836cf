/*
 * Edits a doctor's profile: it loads the cached user, shows it, then asks the server for fresh
 * user info and redraws the form when that arrives. Region, hospital and specialities come back
 * from other screens through onActivityResult. Position, department and work-type lists are
 * fetched on first tap and shown as pick dialogs from onTaskSuccess. Work time slots are toggled
 * in one grid and mirrored into a second one. Submit checks the form, may upload a new head photo,
 * joins the chosen slots and speciality ids into comma lists, and sends the edit. A successful
 * edit caches the returned user and closes the screen.
 */
package com.zentelio.doctor.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.activity.ask.SpecilityListActivity;
import com.zentelio.doctor.activity.login.HospitalListActivity;
import com.zentelio.doctor.activity.login.SelectPlaceActivity;
import com.zentelio.doctor.adapter.TimeListAdapter;
import com.zentelio.doctor.adapter.TimeShowListAdapter;
import com.zentelio.doctor.adapter.WorkTypeModel;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.finals.AppConfig;
import com.zentelio.doctor.finals.AppConstant;
import com.zentelio.doctor.model.DateModel;
import com.zentelio.doctor.model.DeptModel;
import com.zentelio.doctor.model.HospitalModel;
import com.zentelio.doctor.model.PositionModel;
import com.zentelio.doctor.model.SpecilityChildModel;
import com.zentelio.doctor.model.SpecilityModel;
import com.zentelio.doctor.model.TimeModel;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.utils.ImageUtil;
import com.zentelio.doctor.utils.SPUtil;
import com.zentelio.doctor.widgets.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own click listener for every tappable field, and as the callback target for each
 * ProtocolBill request it starts.
 */
public class UserFileActivity extends BaseProtocolActivity implements AppConfig, View.OnClickListener {

    private ImageView im_head;
    private EditText et_name;
    private TextView tv_male;
    private TextView tv_female;
    private TextView tv_city;
    private EditText et_dept;
    private TextView tv_specility;
    private TextView tv_hospital;
    private LinearLayout ll_goodat;
    private TextView tv_position;
    private TextView tv_work_type;
    private TextView tv_dept;
    private EditText et_desc;
    private LinearLayout ll_wordk_time;

    private MyGridView gv_doctor_time;

    private MyGridView gv_time;

    private TextView tv_submit;

    /**
     * Sex sent on submit: true becomes "1", false "0". It starts true to match tv_male being
     * selected in initViews.
     */
    private boolean isMale = true;


    /**
     * Speciality ids of the chips now in ll_goodat, in display order. Chip delete buttons remove
     * from it, and it is joined with commas on submit.
     */
    private ArrayList<String> list_goodatid;

    /**
     * Holds either the placeholder from initViews, the user's current position, or the entry
     * picked from the dialog. Its id is sent on submit.
     */
    private PositionModel positioninfo;
    private ArrayList<PositionModel> list_position;

    private DeptModel deptinfo;
    private ArrayList<DeptModel> list_dept;

    /**
     * Every time slot loaded, each with an isselect flag of "1" or "0". list_time_show holds the
     * same objects whose flag is "1", and is rebuilt after every change.
     */
    private ArrayList<TimeModel> list_time_select;
    private ArrayList<TimeModel> list_time_show;

    private UserModel user;

    /**
     * Each dialog is built the first time its list arrives in onTaskSuccess. Later taps reuse it.
     */
    private AlertDialog dialog_type;
    private AlertDialog dialog_position;
    private AlertDialog dialog_dept;

    private String specialityids;

    /**
     * Timestamped jpg name under DIR_IMG for the camera, album or crop output in progress.
     * headname takes its value only once a result is accepted.
     */
    private String filename;
    private String headname;// the head photo that was written and is shown
    private Uri imageUri;

    private TimeListAdapter adapter_select;
    private TimeShowListAdapter adapter_show;

    private ArrayList<WorkTypeModel> list_type;
    private WorkTypeModel workinfo;

    private HospitalModel hospital;

    private String provinceId;
    private String cityId;
    private String areaId;

    /**
     * Set once a new head photo is accepted. It makes submit send the extra head-image upload
     * request.
     */
    private boolean isEditHead = false;

    /**
     * Tracks whether the selectable time grid gv_time is visible, so the work-time row can toggle
     * it.
     */
    private boolean isSelect = false;

    public UserFileActivity() {
        // The base activity receives the layout id.
        super(R.layout.act_user_file);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_edit_user".equals(result.getRequest_code())) {
            UserModel user = (UserModel) result.getResult();
            if (user != null) {
                // The server's user carries its own remember-password flag. This overwrites it
                // with the one held locally before caching, so the login preference survives the
                // edit.
                user.setRemPsw(this.user.isRemPsw());
                SPUtil.saveObjectToShare("key_userinfo", user);
                showToast(R.string.tip_modify_success);
                finish();
            }
        } else if ("rq_getuserinfo".equals(result.getRequest_code())) {
            UserModel user = (UserModel) result.getResult();
            System.out.println(result.toString());
            // Only a user with a non-empty id replaces the cached and shown one. A partial or
            // empty result leaves the form as it is.
            if (user != null && !TextUtils.isEmpty(user.getUserid())) {
                user.setRemPsw(this.user.isRemPsw());
                SPUtil.saveObjectToShare("key_userinfo", user);
                this.user = user;
                updateView();
            }
        } else if ("rq_getOutPatientTimeList".equals(result.getRequest_code())) {
            ArrayList<DateModel> temp = (ArrayList<DateModel>) result.getResult();
            if (temp != null && temp.size() != 0) {
                for (int i = 0; i < temp.size(); i++) {
                    // Slots from every date are flattened into one list for the grid, in date
                    // order.
                    list_time_select.addAll(temp.get(i).getTimeList());
                    adapter_select.notifyDataSetChanged();
                }
            }
        } else if ("rq_getPostionList".equals(result.getRequest_code())) {
            ArrayList<PositionModel> temp = (ArrayList<PositionModel>) result.getResult();
            if (temp != null && temp.size() != 0) {
                // Appends the fetched positions, builds one label per entry in the same order, and
                // shows the dialog right away for the tap that triggered the fetch. The index the
                // user picks maps straight back into list_position.
                list_position.addAll(temp);
                final String[] mItems = new String[list_position.size()];
                for (int i = 0; i < list_position.size(); i++) {
                    mItems[i] = list_position.get(i).getName();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.ui_position));
                builder.setItems(mItems, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_position.setText(mItems[which]);
                        positioninfo = list_position.get(which);
                    }
                });
                dialog_position = builder.create();
                dialog_position.show();
            }
        } else if ("rq_getOutPatientList".equals(result.getRequest_code())) {
            ArrayList<WorkTypeModel> temp = (ArrayList<WorkTypeModel>) result.getResult();
            if (temp != null && temp.size() != 0) {
                // Same pattern as positions. The picked WorkTypeModel replaces the placeholder and
                // its outpatient id is sent on submit.
                list_type.addAll(temp);
                final String[] mItems = new String[list_type.size()];
                for (int i = 0; i < list_type.size(); i++) {
                    mItems[i] = list_type.get(i).getName();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.ui_work_type));
                builder.setItems(mItems, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_work_type.setText(mItems[which]);
                        workinfo = list_type.get(which);
                    }
                });
                dialog_type = builder.create();
                dialog_type.show();
            }
        } else if ("rq_getDepartmentList".equals(result.getRequest_code())) {
            ArrayList<DeptModel> temp = (ArrayList<DeptModel>) result.getResult();
            if (temp != null && temp.size() != 0) {
                // Same pattern again for departments. The picked name also fills tv_dept, which
                // checkInput requires to be non-empty.
                list_dept.addAll(temp);
                final String[] mItems = new String[list_dept.size()];
                for (int i = 0; i < list_dept.size(); i++) {
                    mItems[i] = list_dept.get(i).getName();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.ui_dept));
                builder.setItems(mItems, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_dept.setText(mItems[which]);
                        deptinfo = list_dept.get(which);
                    }
                });
                dialog_dept = builder.create();
                dialog_dept.show();
            }
        }
    }

    @Override
    public void findIds() {
        // Looks up every view the other methods use. The base class is expected to call this
        // before initViews, which wires listeners onto these fields.
        initTitle(R.string.ui_user_file);
        im_head = (ImageView) findViewById(R.id.im_head);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_male = (TextView) findViewById(R.id.tv_male);
        tv_female = (TextView) findViewById(R.id.tv_female);
        tv_city = (TextView) findViewById(R.id.tv_city);
        et_dept = (EditText) findViewById(R.id.et_dept);
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);
        tv_specility = (TextView) findViewById(R.id.tv_specility);
        ll_goodat = (LinearLayout) findViewById(R.id.ll_goodat);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_work_type = (TextView) findViewById(R.id.tv_work_type);
        tv_dept = (TextView) findViewById(R.id.tv_dept);
        et_desc = (EditText) findViewById(R.id.et_desc);
        ll_wordk_time = (LinearLayout) findViewById(R.id.ll_wordk_time);
        gv_doctor_time = (MyGridView) findViewById(R.id.gv_doctor_time);
        gv_time = (MyGridView) findViewById(R.id.gv_time);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    public void initViews() {
        // Starts from the locally cached user so the form can fill before the network answer
        // arrives.
        user = getNowUser();
        list_goodatid = new ArrayList<String>();
        list_position = new ArrayList<PositionModel>();
        list_time_select = new ArrayList<TimeModel>();
        list_time_show = new ArrayList<TimeModel>();
        list_type = new ArrayList<WorkTypeModel>();
        list_dept = new ArrayList<DeptModel>();
        // Placeholder models with blank ids, so submit and updateView can always call getters and
        // setters on a non-null object, even when nothing was chosen.
        positioninfo = new PositionModel();
        positioninfo.setPositionid("");

        deptinfo = new DeptModel();
        deptinfo.setDepartmentid("");

        hospital = new HospitalModel();
        hospital.setHospitalid("");

        workinfo = new WorkTypeModel();
        workinfo.setAcskey("");

        // Head images are rounded with a 500 px corner radius and cached in memory and on disk. An
        // empty or failed load shows the default doctor drawable.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_doctor_default).showImageOnFail(R.drawable.ic_doctor_default).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(500)).build();

        adapter_select = new TimeListAdapter(this, list_time_select);
        gv_time.setAdapter(adapter_select);
        gv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping a slot flips its flag between "1" and "0". Then the shown list is
                // rebuilt from scratch. For example, with three slots all "0", tapping the second
                // leaves list_time_show holding only that slot.
                if ("1".equals(list_time_select.get(i).getIsselect())) {
                    list_time_select.get(i).setIsselect("0");
                } else {
                    list_time_select.get(i).setIsselect("1");
                }
                adapter_select.notifyDataSetChanged();
                list_time_show.clear();
                for (int pos = 0; pos < list_time_select.size(); pos++) {
                    if ("1".equals(list_time_select.get(pos).getIsselect())) {
                        list_time_show.add(list_time_select.get(pos));
                    }
                }
                adapter_show.notifyDataSetChanged();
            }
        });
        adapter_show = new TimeShowListAdapter(this, list_time_show);
        gv_doctor_time.setAdapter(adapter_show);

        im_head.setOnClickListener(this);
        tv_male.setSelected(true);
        tv_male.setOnClickListener(this);
        tv_female.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_hospital.setOnClickListener(this);
        tv_specility.setOnClickListener(this);
        tv_position.setOnClickListener(this);
        tv_work_type.setOnClickListener(this);
        tv_dept.setOnClickListener(this);
        ll_wordk_time.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        // Asks the parent not to intercept this touch stream, so drags scroll the description
        // field itself. Returning false still lets the field handle the touch normally.
        et_desc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Fills the form from the cached copy, then requests fresh info. Its reply arrives as
        // rq_getuserinfo and calls updateView again.
        updateView();
        if(user != null && !TextUtils.isEmpty(user.getUserid())){
            ProtocolBill.getInstance().getUserInfo(this,this,user.getUserid());
        }
    }


    /**
     * Copies every profile value into the form and the backing models. It is safe to call again
     * because the chips, speciality ids and time lists are cleared before refilling. With a null
     * user it does nothing.
     */
    private void updateView() {
        if (user != null) {
            provinceId = user.getProviceid();
            cityId = user.getCityid();
            areaId = user.getAreaid();
            hospital.setHospitalid(user.getHospitalid());
            hospital.setName(user.getHospitalname());
            tv_hospital.setText(user.getHospitalname());

            positioninfo.setPositionid(user.getPositionid());
            positioninfo.setName(user.getPositionname());
            tv_position.setText(user.getPositionname());

            deptinfo.setDepartmentid(user.getDepartmentid());
            deptinfo.setName(user.getDepartmentname());
            tv_dept.setText(user.getDepartmentname());

            workinfo.setOutpatientid(user.getOutpatientid());
            workinfo.setName(user.getOutpatientname());
            tv_work_type.setText(user.getOutpatientname());

            // The head image path from the user is appended to a fixed server prefix and loaded
            // with the rounded options.
            imageLoader.displayImage("http://app.example:21557/a"+user.getHeadimg(), im_head, options);
            et_name.setText(user.getUserrealname());
            et_desc.setText(user.getDescr());
            // Region names are joined with single spaces here. A region picked later is shown
            // without separators (see request 100).
            tv_city.setText(user.getProvicename() + " " + user.getCityname() + " " + user.getAreaname());
            et_dept.setText(user.getDepartmentphone());
            // Only "0" means female. Any other value, including null, selects male.
            if ("0".equals(user.getUsersex())) {
                tv_female.setSelected(true);
                tv_male.setSelected(false);
                isMale = false;
            } else {
                tv_female.setSelected(false);
                tv_male.setSelected(true);
                isMale = true;
            }
            specialityids = "";
            list_goodatid.clear();
            ll_goodat.removeAllViews();
            // Chips are built only for child specialities flagged "1", across all parent groups.
            // Each chip's id is also added to list_goodatid so submit sends it.
            if (user.getSpecilityList() != null && user.getSpecilityList().size() != 0) {
                ArrayList<SpecilityModel> temp = user.getSpecilityList();
                for (int i = 0; i < temp.size(); i++) {
                    ArrayList<SpecilityChildModel> child = temp.get(i).getChildList();
                    if (child != null && child.size() != 0) {
                        for (int j = 0; j < child.size(); j++) {
                            if ("1".equals(child.get(j).getIsselect())) {
                                final View view = LayoutInflater.from(this).inflate(R.layout.item_goodat, null);
                                TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                                ImageView im_delete = (ImageView) view.findViewById(R.id.im_delete);
                                tv_content.setText(child.get(j).getTypename());
                                final String id = child.get(j).getSpecilityid();
                                // The delete button removes its chip and the first equal id string
                                // from list_goodatid, so the id is no longer sent.
                                im_delete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ll_goodat.removeView(view);
                                        list_goodatid.remove(id);
                                    }
                                });
                                list_goodatid.add(child.get(j).getSpecilityid());
                                ll_goodat.addView(view);
                            }
                        }
                    }
                }
            }
            // Both adapters are notified after clearing, so the grids empty even when the user has
            // no outpatient list.
            list_time_select.clear();
            list_time_show.clear();
            adapter_select.notifyDataSetChanged();
            adapter_show.notifyDataSetChanged();
            ArrayList<DateModel> temp = user.getOutpatientList();
            if (temp != null && temp.size() != 0) {
                for (int i = 0; i < temp.size(); i++) {
                    list_time_select.addAll(temp.get(i).getTimeList());
                    adapter_select.notifyDataSetChanged();
                }
                // Rebuilds the shown slots from the flags the server returned, the same way the
                // grid click handler does.
                list_time_show.clear();
                for (int pos = 0; pos < list_time_select.size(); pos++) {
                    if ("1".equals(list_time_select.get(pos).getIsselect())) {
                        list_time_show.add(list_time_select.get(pos));
                    }
                }
                adapter_show.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Picker rows start other screens with request codes 100 (region), 101 (hospital) and 102
        // (specialities). Their results are read in onActivityResult.
        switch (v.getId()) {
            case R.id.im_head:
                showDialog();
                break;
            case R.id.tv_male:
                isMale = true;
                tv_male.setSelected(true);
                tv_female.setSelected(false);
                break;
            case R.id.tv_female:
                isMale = false;
                tv_male.setSelected(false);
                tv_female.setSelected(true);
                break;
            case R.id.tv_city:
                startActivityForResult(SelectPlaceActivity.class, null, 100);
                break;
            case R.id.tv_hospital:
                // A hospital list needs all three region ids, so picking a region must come first.
                // Otherwise only a toast is shown.
                if (!TextUtils.isEmpty(provinceId) && !TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(areaId)) {
                    HashMap<String, String> data = new HashMap<String, String>();
                    data.put("provinceid", provinceId);
                    data.put("cityid", cityId);
                    data.put("areaid", areaId);
                    startActivityForResult(HospitalListActivity.class, data, 101);
                } else {
                    showToast("请先选择所在地区");
                }
                break;
            case R.id.tv_dept:
                // An empty list means it was never fetched. The reply builds and shows dialog_dept
                // in onTaskSuccess.
                if (list_dept == null || list_dept.size() == 0) {
                    ProtocolBill.getInstance().getDepartmentList(this, this);
                } else {
                    dialog_dept.show();
                }
                break;
            case R.id.tv_specility:
                // Passes the current ids so the speciality screen can receive what is already
                // chosen.
                startActivityForResult(SpecilityListActivity.class, list_goodatid, 102);
                break;
            case R.id.tv_position:
                if (list_position == null || list_position.size() == 0) {
                    ProtocolBill.getInstance().getPostionList(this, this);
                } else {
                    dialog_position.show();
                }
                break;
            case R.id.ll_wordk_time:
                // The first tap shows the grid and fetches slots with an empty argument. Each
                // later tap only flips visibility and isSelect.
                if (list_time_select == null || list_time_select.size() == 0) {
                    isSelect = true;
                    gv_time.setVisibility(View.VISIBLE);
                    ProtocolBill.getInstance().getOutPatientTimeList(this, this, "");
                } else if (isSelect) {
                    isSelect = false;
                    gv_time.setVisibility(View.GONE);
                } else {
                    isSelect = true;
                    gv_time.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_work_type:
                if (list_type == null || list_type.size() == 0) {
                    ProtocolBill.getInstance().getOutPatientList(this, this);

                } else {
                    dialog_type.show();
                }
                break;
            case R.id.tv_submit:
                if (checkInput()) {
                    // The head image is uploaded in its own request, before the profile edit, and
                    // only after a new photo was picked or cropped. It uses the file name of the
                    // photo shown, set in onActivityResult.
                    if (isEditHead && user != null && !TextUtils.isEmpty(user.getUserid())) {
                        ProtocolBill.getInstance().editHeadimg(this, this, user.getUserid(), DIR_IMG + File.separator + headname);
                    }
                    // Each list holds one field per shown slot, in the same order, joined with
                    // commas. For example, two slots with date types 1 and 3 give datetypes "1,3".
                    // With no shown slots all three stay empty strings.
                    String datetypes = "";
                    String timetypes = "";
                    String timeinfos = "";
                    for (int i = 0; i < list_time_show.size(); i++) {
                        if (i == 0) {
                            datetypes += list_time_show.get(i).getDatetype();
                            timetypes += list_time_show.get(i).getTimetype();
                            timeinfos += list_time_show.get(i).getTimeinfo();
                        } else {
                            datetypes += "," + list_time_show.get(i).getDatetype();
                            timetypes += "," + list_time_show.get(i).getTimetype();
                            timeinfos += "," + list_time_show.get(i).getTimeinfo();
                        }
                    }

                    // Rebuilt from the current chips on every submit. For example, ids "4" and "9"
                    // give "4,9".
                    specialityids = "";
                    for (int i = 0; i < list_goodatid.size(); i++) {
                        if (i == 0) {
                            specialityids = list_goodatid.get(i);
                        } else {
                            specialityids += "," + list_goodatid.get(i);
                        }
                    }
                    if (user != null && !TextUtils.isEmpty(user.getUserid()))
                        ProtocolBill.getInstance().editUserInfo(this, this, user.getUserid(), et_name.getText().toString(), isMale ? "1" : "0", provinceId, cityId, areaId, deptinfo.getDepartmentid(), positioninfo.getPositionid(), hospital.getHospitalid(), workinfo.getOutpatientid(), specialityids, et_dept.getText().toString(), datetypes, timetypes, timeinfos, et_desc.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and only the first failure shows its toast. The name must be non-blank,
     * all three region ids set, hospital text non-blank, the phone field non-blank and at least
     * six characters long (untrimmed, so "12345" fails and "123456" passes), and a department
     * picked.
     */
    private boolean checkInput() {
        boolean result = false;
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            showToast(R.string.ui_input_true_name);
        } else if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId) || TextUtils.isEmpty(areaId)) {
            showToast("请选择所在地区");
        } else if (TextUtils.isEmpty(tv_hospital.getText().toString().trim()) || hospital == null) {
            showToast("请选择医院");
        } else if (TextUtils.isEmpty(et_dept.getText().toString().trim())) {
            showToast("请输入科室电话");
        } else if (et_dept.getText().toString().length() < 6) {
            showToast("请输入正确的科室电话");
        } else if (TextUtils.isEmpty(tv_dept.getText().toString().trim())) {
            showToast("请选择所属科室");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Item 0 opens the camera and item 1 the album. Both first clear the previous URI and name,
     * then target a new timestamped jpg under DIR_IMG.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] items = {"拍照", "从手机相册选择"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                imageUri = null;
                filename = "";
                switch (whichButton) {
                    case 0:
                        // 拍照
                        filename = System.currentTimeMillis() + ".jpg";
                        imageUri = Uri.parse("file://" + DIR_IMG + File.separator + filename);
                        startActivityForResult(ImageUtil.takePhoto(UserFileActivity.this, imageUri), AppConstant.CAMERA_WITH_DATA);
                        break;
                    case 1:
                        // 相册
                        filename = System.currentTimeMillis() + ".jpg";
                        imageUri = Uri.parse("file://" + DIR_IMG + File.separator + filename);
                        startActivityForResult(ImageUtil.selectFromAlbum(UserFileActivity.this, imageUri), AppConstant.PHOTO_PICKED_WITH_DATA);
                        break;
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are acted on. A cancelled pick leaves every field, and
        // isEditHead, unchanged.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case AppConstant.CAMERA_WITH_DATA: {
                    // The camera wrote to the earlier file name. A new name is made for the crop
                    // output, and the crop returns under PHOTO_PICKED_WITH_DATA, so camera and
                    // album both finish in the next case.
                    Uri oldImage = Uri.parse("file://" + DIR_IMG + File.separator + filename);
                    filename = System.currentTimeMillis() + ".jpg";
                    imageUri = Uri.parse("file://" + DIR_IMG + File.separator + filename);
                    startActivityForResult(ImageUtil.cropImage(this, oldImage, imageUri), AppConstant.PHOTO_PICKED_WITH_DATA);
                    break;
                }
                case AppConstant.PHOTO_PICKED_WITH_DATA: {
                    // Accepts the file named by filename as the new head, marks it for upload on
                    // submit, and shows it from local storage.
                    if (imageUri != null) {
                        isEditHead = true;
                        headname = filename;
                        imageLoader.displayImage("file://" + DIR_IMG + File.separator + filename, im_head, options);
                    }
                    break;
                }
                case 100: {
                    // The region screen returns a map under the "data" extra with province, city
                    // and area ids and names.
                    HashMap<String, String> map = (HashMap<String, String>) data.getExtras().get("data");
                    if (map != null) {
                        provinceId = map.get("provinceId");
                        cityId = map.get("cityId");
                        areaId = map.get("areaId");
                        tv_city.setText(map.get("province") + map.get("city") + map.get("area"));
                    }
                    break;
                }
                case 101: {
                    // Replaces the placeholder or earlier hospital with the picked model. Its id
                    // is what submit sends.
                    hospital = (HospitalModel) data.getExtras().get("data");
                    tv_hospital.setText(hospital.getName());
                    break;
                }
                case 102: {
                    // Chips and ids are rebuilt from the returned groups, not merged. Any child
                    // whose isSelect() is true gets a chip, so the result alone decides the final
                    // set.
                    list_goodatid.clear();
                    ll_goodat.removeAllViews();
                    ArrayList<SpecilityModel> list_temp = (ArrayList<SpecilityModel>) data.getExtras().get("data");
                    if (list_temp != null && list_temp.size() > 0) {
                        for (int i = 0; i < list_temp.size(); i++) {
                            for (int j = 0; j < list_temp.get(i).getChildList().size(); j++) {
                                if (list_temp.get(i).getChildList().get(j).isSelect()) {
                                    final View view = LayoutInflater.from(this).inflate(R.layout.item_goodat, null);
                                    TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                                    ImageView im_delete = (ImageView) view.findViewById(R.id.im_delete);
                                    tv_content.setText(list_temp.get(i).getChildList().get(j).getTypename());
                                    final String id = list_temp.get(i).getChildList().get(j).getSpecilityid();
                                    im_delete.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ll_goodat.removeView(view);
                                            list_goodatid.remove(id);
                                        }
                                    });
                                    list_goodatid.add(list_temp.get(i).getChildList().get(j).getSpecilityid());
                                    ll_goodat.addView(view);
                                }
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
