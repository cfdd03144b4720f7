/*
 * Shows the signed-in user's profile and lets the user change it. On creation the profile is read
 * from a per-user object cache, or fetched from the server when the cache has none, and each
 * missing value is shown as a not-filled placeholder. Row clicks open dialogs: sex and area
 * choices are sent to the server at once, while text edits only change what the views show.
 * Leaving the page rebuilds the model from the views and caches it. An avatar upload starts from a
 * CHANGE_PHOTO event, and logging out cancels live-course alarms and notifications, clears the
 * cached profile, signs out and returns to the guide page.
 */
package com.hy.up91.android.edu.view.activity;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.github.johnpersano.supertoasts.SuperToast;
import com.hy.up91.android.edu.action.PersonalInfoRequest;
import com.hy.up91.android.edu.action.UpdatePersonalInfoRequest;
import com.hy.up91.android.edu.action.UploadAvatarRequest;
import com.hy.up91.android.edu.base.Config;
import com.hy.up91.android.edu.service.RecentLiveCourseRemindService;
import com.hy.up91.android.edu.service.auth.AuthProvider;
import com.hy.up91.android.edu.util.PageInit;
import com.hy.up91.android.edu.view.fragment.ModifyAreaFragmentDialog;
import com.hy.up91.android.edu.view.fragment.ModifyAvartarFragmentDialog;
import com.hy.up91.android.edu.view.fragment.ModifySexFragmentDialog;
import com.hy.up91.android.edu.view.fragment.NotifyDialogFragment;
import com.hy.up91.android.edu.view.fragment.PersonalInfoEditDialog;
import com.hy.up91.android.edu.view.user.GuideActivity;
import com.nd.android.lesson.model.LiveCourseSchedules;
import com.nd.android.lesson.model.PersonalInfo;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.cache.ObjectCache;
import com.nd.hy.android.commons.util.dialog.DialogUtils;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.hermes.assist.AssistModule;
import com.nd.hy.android.hermes.assist.AssistSession;
import com.nd.hy.android.hermes.assist.util.OnlineConfigUtil;
import com.nd.hy.android.hermes.assist.util.DateUtil;
import com.nd.hy.android.hermes.assist.util.NetworkUtil;
import com.nd.hy.android.hermes.assist.view.adactivty.AdvertisementActivity;
import com.nd.hy.android.hermes.assist.view.base.AssistActivity;
import com.nd.hy.android.hermes.assist.view.fragment.CommonDialogFragment;
import com.nd.hy.android.hermes.assist.view.util.ThemeUtil;
import com.nd.hy.android.hermes.assist.view.util.ViewStateUtil;
import com.nd.hy.android.hermes.assist.view.widget.ProgressBarCircularIndeterminate;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.base.PageManager;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.LoadListener;
import com.nd.hy.android.hermes.frame.loader.query.SelectionBuilder;
import com.nd.up91.c1772.R;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import rx.Observable;
import rx.functions.Action1;

/**
 * Takes the callbacks of the area, sex, notify and edit dialogs itself, so every dialog result
 * comes back into this one object and its shared fields.
 */
public class PersonalInfoActivity extends AssistActivity implements View.OnClickListener, ModifyAreaFragmentDialog.OnAreaSelectListener,
        ModifySexFragmentDialog.OnSexSelectListener, NotifyDialogFragment.OnConfirmListener, PersonalInfoEditDialog.OnInfoEditListener {

    /**
     * These fields are filled by the view injector before use and set back to null by its reset.
     */
    @InjectView(R.id.tv_header_title)
    TextView tvTitle;
    @InjectView(R.id.ib_left)
    ImageButton imgbBack;

    @InjectView(R.id.rl_sex)
    RelativeLayout rlSex;
    @InjectView(R.id.tv_user_name)
    TextView tvUserName;

    @InjectView(R.id.tv_nick_name)
    TextView tvNickName;
    @InjectView(R.id.tv_nick_name_tag)
    TextView tvNickNameTag;

    @InjectView(R.id.tv_real_name)
    TextView tvRealName;
    @InjectView(R.id.tv_real_name_tag)
    TextView tvRealNameTag;

    @InjectView(R.id.tv_sex)
    TextView tvSex;
    @InjectView(R.id.tv_area_personal_info)
    TextView tvArea;
    @InjectView(R.id.tv_qq)
    TextView tvQq;

    @InjectView(R.id.tv_qq_tag)
    TextView tvQqTag;
    @InjectView(R.id.tv_email)
    TextView tvEmail;

    @InjectView(R.id.tv_email_tag)
    TextView tvEmailTag;
    @InjectView(R.id.tv_mobile_phone)
    TextView tvMobilePhone;

    @InjectView(R.id.tv_mobile_phone_tag)
    TextView tvMobilePhoneTag;
    @InjectView(R.id.iv_user_avartar)
    ImageView ivUserAvartar;

    @InjectView(R.id.rl_nick_name)
    RelativeLayout rlNickName;
    @InjectView(R.id.rl_area)
    RelativeLayout rlArea;

    @InjectView(R.id.rl_personal_avartar)
    RelativeLayout rlPersonalAvartar;
    @InjectView(R.id.rl_login_name)
    RelativeLayout rlLoginName;

    @InjectView(R.id.rl_real_name)
    RelativeLayout rlRealName;
    @InjectView(R.id.rl_email)
    RelativeLayout rlEmail;

    @InjectView(R.id.rl_QQ)
    RelativeLayout rlQQ;
    @InjectView(R.id.rl_mobile_phone)
    RelativeLayout rlMobilePhone;

    /**
     * While this spinner shows, onClick drops every click except back, which keeps edits out while
     * a load or upload runs.
     */
    @InjectView(R.id.pb_loading)
    ProgressBarCircularIndeterminate pbLoading;
    @InjectView(R.id.ll_logout)
    LinearLayout llLogout;

    /**
     * The current profile, null until it is loaded or rebuilt. showPersonalInfo replaces it, even
     * with null. A successful avatar upload reloads it from the cache, and saveInfoFromViews
     * creates it when absent.
     */
    private PersonalInfo personalInfo;
    private PersonalInfo cachedInfo;

    /**
     * Label text of the sex last chosen. updatePersonalInfo maps it to a code and shows it once
     * the server accepts the change.
     */
    private String selectedSex;
    /**
     * Working area values. They are set from the shown model, by the area dialog's callbacks, or
     * by splitting the area text, and updatePersonalInfo sends whatever they hold.
     */
    private String province;
    private String city;
    /**
     * Key of this user's entry, built from the user id in initCache and again in clearCache.
     */
    private String cacheKey;
    private String avatarUrl;

    private ObjectCache<String, PersonalInfo> infoCache;
    private ObjectCache<String, PersonalInfo> logoutCache;
    /**
     * True from the start of an avatar upload until it succeeds or fails. While it is set, the
     * avatar row only shows a message.
     */
    private boolean avatarUploading = false;
    private boolean avatarChanged = false;

    /**
     * Reusing one id makes each restartLoader call replace the previous schedule loader instead of
     * adding another.
     */
    private int loaderId = generateLoaderId();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        PageInit.init();

        // In the none-register state the logout row is hidden, so it cannot be clicked.
        if (AssistModule.INSTANCE.isNoneRegisterState()) {
            llLogout.setVisibility(View.GONE);
        }

        // initCache must run first, because it sets both cacheKey and infoCache, which the next
        // line reads.
        initCache();
        // A cached profile is shown without any server request; only a cache miss calls
        // loadPersonalInfo.
        cachedInfo = infoCache.get(cacheKey);
        if (cachedInfo != null) {
            showPersonalInfo(cachedInfo);
        } else {
            loadPersonalInfo();
        }
        bindClickListeners();
        tvTitle.setText(R.string.personal_info);
    }

    private boolean isMoveToUcEnabled() {
        String move2UC = OnlineConfigUtil.getValue("move2UC");
        // True only for the exact value "true"; a missing value or "TRUE" leaves editing on.
        return !TextUtils.isEmpty(move2UC) && "true".equals(move2UC);
    }

    /**
     * The title, user name and login name are bound too but have no case in onClick, so their
     * clicks only matter when the move-to-UC check opens the download dialog.
     */
    private void bindClickListeners() {
        imgbBack.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        rlPersonalAvartar.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        rlArea.setOnClickListener(this);
        rlLoginName.setOnClickListener(this);
        rlNickName.setOnClickListener(this);
        rlRealName.setOnClickListener(this);
        rlQQ.setOnClickListener(this);
        rlEmail.setOnClickListener(this);
        rlMobilePhone.setOnClickListener(this);
        llLogout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (pbLoading.getVisibility() == View.VISIBLE && v.getId() != R.id.ib_left) {
            return;
        }

        // With move-to-UC on, every click other than logout and back opens the download dialog
        // instead of its editor.
        if (isMoveToUcEnabled() && v.getId() != R.id.ll_logout && v.getId() != R.id.ib_left) {
            showDownloadDialog();
            return;
        }

        switch (v.getId()) {
            case R.id.rl_personal_avartar:
                if(avatarUploading) {
                    showMessage(getResources().getString(R.string.mine_file_uploading));
                }else{
                    showAvatarDialog();
                }
                break;
            case R.id.rl_nick_name:
                // The numbers are the editType handed to the edit dialog: 4 nick name, 5 real
                // name, 6 QQ, 7 email, 8 mobile phone. Each call passes the row's label and its
                // shown text, which may be the placeholder.
                showEditDialog(tvNickNameTag.getText().toString(), tvNickName.getText().toString(), 4);
                break;
            case R.id.rl_real_name:
                showEditDialog(tvRealNameTag.getText().toString(), tvRealName.getText().toString(), 5);
                break;

            case R.id.rl_sex:
                showSexDialog();
                break;
            case R.id.rl_area:
                showAreaDialog();
                break;
            case R.id.rl_QQ:
                showEditDialog(tvQqTag.getText().toString(), tvQq.getText().toString(), 6);
                break;
            case R.id.rl_email:
                showEditDialog(tvEmailTag.getText().toString(), tvEmail.getText().toString(), 7);
                break;
            case R.id.rl_mobile_phone:
                showEditDialog(tvMobilePhoneTag.getText().toString(), tvMobilePhone.getText().toString(), 8);
                break;
            // Confirming this dialog calls onConfirm on this activity, which starts the logout.
            case R.id.ll_logout:
                DialogUtils.showDialog(getSupportFragmentManager(), new DialogUtils.DialogCreator<DialogFragment>() {
                    @Override
                    public DialogFragment create() {
                        NotifyDialogFragment dialogFragment = NotifyDialogFragment.newInstance(null,
                                getResources().getString(R.string.logout_tip), getResources().getString(R.string.confirm_logout));
                        dialogFragment.setOnConfirmListener(PersonalInfoActivity.this);
                        return dialogFragment;
                    }
                }, "notify_dialog");
                break;
            case R.id.ib_left:
                // saveCache stores and redisplays the model as it stands. The model is then
                // rebuilt from the views, and the page closes without storing it again.
                saveCache();
                saveInfoFromViews();
                finish();
                break;
        }
    }

    /**
     * The left button only dismisses. The right button opens the page at Config.SHARE_URI in
     * AdvertisementActivity with an empty title and leaves the dialog up.
     */
    private void showDownloadDialog() {
        DialogUtils.showDialog(getSupportFragmentManager(), new DialogUtils.DialogCreator<DialogFragment>() {

            @Override
            public DialogFragment create() {
                final CommonDialogFragment dialog = CommonDialogFragment.newInstance(getString(R.string.dialog_title),
                        getString(R.string.toast_close_edite_user_infoe), getString(R.string.cancel), getString(R.string.go_download));
                dialog.setOnBtnClickListener(new CommonDialogFragment.OnBtnClickListener() {
                    @Override
                    public void onLeftBtnCallBack() {
                        dialog.dismissDialog();
                    }

                    @Override
                    public void onRightBtnCallBack() {
                        Intent intent = new Intent(PersonalInfoActivity.this, AdvertisementActivity.class);
                        intent.putExtra("title", "");
                        intent.putExtra("url", Config.SHARE_URI);
                        PersonalInfoActivity.this.startActivity(intent);
                    }
                });

                return dialog;
            }

        }, "DOWNLOAD_DIALOG");
    }

    /*
    *保存前的准备
     */
    private void saveInfoFromViews() {
        // Rebuilds the model from what the views currently display. If nothing was loaded, a new
        // model is created first. A field that shows the not-filled placeholder is stored empty.
        if (personalInfo == null) {
            personalInfo = new PersonalInfo();
        }
        // The user name is copied as shown, without the placeholder check that the other text
        // fields get.
        personalInfo.setUserName(tvUserName.getText().toString());
        personalInfo.setNickName(filledText(tvNickName));
        personalInfo.setRealName(filledText(tvRealName));
        personalInfo.setQq(filledText(tvQq));
        personalInfo.setEmail(filledText(tvEmail));
        personalInfo.setMobile(filledText(tvMobilePhone));
        // The area text is expected as province, a space, then city: "A B" gives province "A" and
        // city "B". Empty or placeholder text leaves province and city as they were.
        if (!tvArea.getText().toString().isEmpty() && !getString(R.string.not_filled).equals(tvArea.getText().toString())) {
            String[] temp = tvArea.getText().toString().split(" ");
            province = temp[0];
            city = temp[1];
        }

        personalInfo.setProvince(province);
        personalInfo.setCity(city);
        // Codes are 1 for male, 2 for female and 0 for anything else, the secret label included.
        if (getString(R.string.male).equals(tvSex.getText().toString())) {
            personalInfo.setSex(1);
        } else if (getString(R.string.female).equals(tvSex.getText().toString())) {
            personalInfo.setSex(2);
        } else {
            personalInfo.setSex(0);
        }
        // The avatar URL comes from the last shown profile or the last successful upload.
        personalInfo.setImageUrl(avatarUrl);
    }

    /** The text a field shows; the not-filled placeholder stands for an empty value. */
    private String filledText(TextView tvField) {
        // For example, a field showing the placeholder returns "", and one showing "abc" returns
        // "abc".
        String text = tvField.getText().toString();
        return getString(R.string.not_filled).equals(text) ? "" : text;
    }

    private void showAvatarDialog() {
        DialogUtils.showDialog(getSupportFragmentManager(), new DialogUtils.DialogCreator<DialogFragment>() {
            @Override
            public DialogFragment create() {
                return new ModifyAvartarFragmentDialog();
            }
        }, "");
    }

    private void showSexDialog() {
        DialogUtils.showDialog(getSupportFragmentManager(), new DialogUtils.DialogCreator<DialogFragment>() {
            @Override
            public DialogFragment create() {
                return new ModifySexFragmentDialog();
            }
        }, "");
    }

    private void showAreaDialog() {
        DialogUtils.showDialog(getSupportFragmentManager(), new DialogUtils.DialogCreator<DialogFragment>() {
            @Override
            public DialogFragment create() {
                ModifyAreaFragmentDialog dialog = new ModifyAreaFragmentDialog();
                Bundle bundle = new Bundle();

                // Uses the same parsing as saveInfoFromViews, so the dialog opens on the shown
                // area. With no area shown it gets the last known province and city, which may be
                // null.
                if (!tvArea.getText().toString().isEmpty() && !getString(R.string.not_filled).equals(tvArea.getText().toString())) {
                    String[] temp = tvArea.getText().toString().split(" ");
                    province = temp[0];
                    city = temp[1];
                }
                bundle.putString("province", province);
                bundle.putString("city", city);
                dialog.setArguments(bundle);

                return dialog;
            }
        }, "");
    }


    @Override
    public void onSexSelected(String sex) {
        // Without a model, one is built from the views so that the stored code can be read below.
        if (personalInfo == null) {
            saveInfoFromViews();
        }
        String currentSex;

        // Maps the stored code back to a label: 0 secret, 1 male, anything else female. A request
        // is sent only when the chosen label differs; for example, code 1 with the male label
        // chosen sends nothing.
        if (personalInfo.getSex() == 0) {
            currentSex = getString(R.string.secret);
        } else if (personalInfo.getSex() == 1) {
            currentSex = getString(R.string.male);
        } else {
            currentSex = getString(R.string.female);
        }

        if (!currentSex.equals(sex)) {
            selectedSex = sex;
            updatePersonalInfo(personalInfo, "sex");
        }
    }



    /**
     * Offline, only a toast appears and the page stays without data. Otherwise the spinner blocks
     * edits until the request ends, and a failure just hides it, leaving the fields as they were.
     */
    private void loadPersonalInfo() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.network_connet_fail), Toast.LENGTH_SHORT).show();
        } else {
            pbLoading.show();
            this.postAction(new PersonalInfoRequest(), new RequestCallback<PersonalInfo>() {
                @Override
                public void onSuccess(PersonalInfo body) {
                    pbLoading.hide();
                    showPersonalInfo(body);
                    // Caches the fetched profile under this user's key; saveCache also renders it
                    // a second time.
                    saveCache();
                }

                @Override
                public void onFail(RequestCallback.RequestError error) {
                    pbLoading.hide();
                }
            });
        }
    }

    /**
     * The model is replaced even by null, but the views are only rewritten for a non-null profile.
     * Province, city and, when the profile has one, avatarUrl are reset too, so later saves start
     * from the shown data.
     */
    private void showPersonalInfo(PersonalInfo personalInfo) {
        this.personalInfo = personalInfo;
        if (null != personalInfo) {

            province = personalInfo.getProvince();
            city = personalInfo.getCity();

            if (personalInfo.getImageUrl() != null) {
                avatarUrl = personalInfo.getImageUrl();
                // Loads the image with the application context into a circle crop, showing the
                // default face until the image arrives.
                Glide.with(AppContextUtil.getContext())
                        .load(personalInfo.getImageUrl())
                        .placeholder(R.drawable.user_face_default_circle)
                        .bitmapTransform(new CropCircleTransformation(AppContextUtil.getContext()))
                        .into(ivUserAvartar);
            }
            setFieldText(tvUserName, personalInfo.getUserName(), TextUtils.isEmpty(personalInfo.getUserName()));
            setFieldText(tvNickName, personalInfo.getNickName(), TextUtils.isEmpty(personalInfo.getNickName()));
            setFieldText(tvRealName, personalInfo.getRealName(), TextUtils.isEmpty(personalInfo.getRealName()));

            // The concatenation of "" and an int is never empty, so the switch always runs. A code
            // other than 0, 1 or 2 leaves tvSex unchanged.
            if (!TextUtils.isEmpty("" + personalInfo.getSex())) {
                switch (personalInfo.getSex()) {
                    case 0:
                        tvSex.setText(getString(R.string.secret));
                        break;
                    case 1:
                        tvSex.setText(getString(R.string.male));
                        break;
                    case 2:
                        tvSex.setText(getString(R.string.female));
                        break;
                }
            }


            // Shown as "province city". If either part is empty the placeholder appears instead;
            // for example, province "A" with no city shows not-filled.
            setFieldText(tvArea, personalInfo.getProvince() + " " + personalInfo.getCity(),
                    TextUtils.isEmpty(personalInfo.getProvince()) || TextUtils.isEmpty(personalInfo.getCity()));

            setFieldText(tvQq, personalInfo.getQq(), TextUtils.isEmpty(personalInfo.getQq()));
            setFieldText(tvEmail, personalInfo.getEmail(), TextUtils.isEmpty(personalInfo.getEmail()));
            setFieldText(tvMobilePhone, personalInfo.getMobile(), TextUtils.isEmpty(personalInfo.getMobile()));
        }
    }


    /**
     * The flag picks either the placeholder in the unknown-item colour or the content in the
     * normal colour. filledText later turns the placeholder back into an empty value.
     */
    private void setFieldText(TextView tvField, String content, boolean isEmpty) {
        if (isEmpty) {
            tvField.setTextColor(ThemeUtil.getAttrColor(R.attr.color_personal_info_item_right_unknown_text));
            tvField.setText(R.string.not_filled);
        } else {
            tvField.setTextColor(ThemeUtil.getAttrColor(R.attr.color_personal_info_item_right_text));
            tvField.setText(content);
        }
    }

    /**
     * The dialog gets the label as its title, the shown text, the edit type and the current model,
     * which can still be null.
     */
    private void showEditDialog(String tag, String content, int type) {
        PersonalInfoEditDialog dialog = new PersonalInfoEditDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", tag);
        bundle.putString("content", content);
        bundle.putInt("editType", type);
        bundle.putSerializable("personalInfo", personalInfo);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "edit_dialog");
    }

    @Override
    public void onProvinceSelected(String province) {
        // Only stored here; onAreaSelected and updatePersonalInfo read it later.
        this.province = province;
    }

    @Override
    public void onCitySelected(String city) {
        this.city = city;
    }

    @Override
    public void onAreaSelected(String area) {
        if (personalInfo == null) {
            saveInfoFromViews();
        }
        // Compares the chosen text with the model's "province city"; for example, a model holding
        // A and B and a choice of "A B" sends nothing.
        if (!area.equals(personalInfo.getProvince() + " " + personalInfo.getCity())) {
            updatePersonalInfo(personalInfo, "area");
        }
    }

    /*
     *修改个人信息
     */
    private void updatePersonalInfo(PersonalInfo personalInfo, String type) {
        // Offline gives a toast, and a null model sends nothing. For "sex" the chosen label
        // becomes code 1, 2 or 0, and any other type copies province and city into the model. All
        // fields are then sent as the model holds them, not as the views show them.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.network_connet_fail), Toast.LENGTH_SHORT).show();
        } else if (personalInfo != null) {
            if (type.equals("sex")) {
                if (getString(R.string.male).equals(selectedSex)) {
                    personalInfo.setSex(1);
                } else if (getString(R.string.female).equals(selectedSex)) {
                    personalInfo.setSex(2);
                } else {
                    personalInfo.setSex(0);
                }
            } else {
                personalInfo.setProvince(province);
                personalInfo.setCity(city);
            }

            this.postAction(new UpdatePersonalInfoRequest(personalInfo.getNickName(), personalInfo.getRealName(), personalInfo.getQq(), personalInfo.getEmail(),
                            personalInfo.getMobile(), personalInfo.getCity(), personalInfo.getProvince(), personalInfo.getSex()),
                    new RequestCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean body) {
                            // The model was changed before sending, so after a failure it keeps
                            // the new value while the view still shows the old one.
                            if (type.equals("sex")) {
                                tvSex.setText(selectedSex);
                            } else {
                                tvArea.setText(province + " " + city);
                            }
                            showMessage(getString(R.string.modify_success));

                        }

                        @Override
                        public void onFail(RequestCallback.RequestError error) {
                            showMessage(getString(R.string.modify_fail));
                        }
                    });
        }
    }


    @Override
    public void onNickNameEdited(String nickName) {
        // Each edit callback only updates the shown text; the model picks it up when
        // saveInfoFromViews reads the views on leaving.
        setFieldText(tvNickName, nickName, TextUtils.isEmpty(nickName));
    }

    @Override
    public void onRealNameEdited(String realName) {
        setFieldText(tvRealName, realName, TextUtils.isEmpty(realName));
    }

    @Override
    public void onQqEdited(String qq) {
        setFieldText(tvQq, qq, TextUtils.isEmpty(qq));
    }

    @Override
    public void onEmailEdited(String email) {
        setFieldText(tvEmail, email, TextUtils.isEmpty(email));
    }

    @Override
    public void onMobilePhoneEdited(String mobilePhone) {
        setFieldText(tvMobilePhone, mobilePhone, TextUtils.isEmpty(mobilePhone));
    }

    /*
    *缓存
     */
    private void initCache() {
        // Gives one entry per user id inside the shared PERSONAL_INFO_CACHE store.
        cacheKey = "PERSONAL_INFO_CACHE_" + AssistModule.INSTANCE.getUserState().getUserId();
        infoCache = new ObjectCache<String, PersonalInfo>(
                AppContextUtil.getContext(), "PERSONAL_INFO_CACHE", PersonalInfo.class);
    }

    private void saveCache() {
        // Stores the model even when it is null, then redisplays it, which also refreshes
        // province, city and avatarUrl from it.
        infoCache.put(cacheKey, personalInfo);
        showPersonalInfo(personalInfo);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Unlike the back button, this path rebuilds the model from the views before storing it,
        // so text edits reach the cache.
        saveInfoFromViews();
        saveCache();
    }

    /*
    *上传头像
     */
    @ReceiveEvents(name = "CHANGE_PHOTO")
    private void changeUserAvatar(Uri filePath) {
        // Runs when a CHANGE_PHOTO event arrives with the chosen file's Uri; a null Uri does
        // nothing.
        if (filePath != null) {
            pbLoading.show();
            avatarUploading = true;
            avatarChanged = true;
            postAction(new UploadAvatarRequest(filePath.toString()),
                    new RequestCallback<String>() {
                        @Override
                        public void onSuccess(String body) {
                            EventBus.post("person_pic_changed");
                            // The model is reloaded from the cache, so unsaved view edits are not
                            // in it. If nothing is cached it is null, and only avatarUrl keeps the
                            // new URL.
                            personalInfo = infoCache.get(cacheKey);
                            SuperToast.create(PersonalInfoActivity.this, "头像上传成功", SuperToast.Duration.SHORT).show();
                            pbLoading.hide();
                            avatarUrl = body;
                            Glide.with(AppContextUtil.getContext())
                                    .load(body)
                                    .bitmapTransform(new CropCircleTransformation(AppContextUtil.getContext()))
                                    .into(ivUserAvartar);

                            if (null != personalInfo && body != null) {
                                personalInfo.setImageUrl(body);
                                infoCache.put(cacheKey, personalInfo);
                            }

                            String[] deleteArgs = new String[]{filePath.toString()};
                            // The Uri string is used as a LIKE pattern on the media DATA column,
                            // and the matching rows are removed.
                            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + " LIKE ?", deleteArgs);
                            avatarUploading = false;
                        }

                        @Override
                        public void onFail(RequestCallback.RequestError error) {
                            // A failure clears both flags so the avatar row works again.
                            pbLoading.hide();
                            avatarUploading = false;
                            avatarChanged = false;
                            PersonalInfoActivity.this.showMessage("头像上传失败");
                        }
                    });
        }
    }

    /*
     * 退出账号
     */
    @Override
    public void onConfirm() {
        // cancelNotifications runs at once, while the schedule load finishes later and only then
        // calls logout.
        loadLiveCourseSchedules(false);
        cancelNotifications();
        // logout comes once the alarms are cancelled: they are looked up under the user id, which
        // is gone once signed out, and the page closes with it.
    }


    /*
      *关于直播课程的提醒-设置或删除预约直播的提醒
     */
    private void loadLiveCourseSchedules(final boolean isSetAlarm) {
        // Selects the schedules saved for the current user id.
        final String liveScheduleSelection = SelectionBuilder.whereEquals("uid");
        final String[] liveScheduleSelectionArgs = {
                "" + AssistModule.INSTANCE.getUserState().getUserId()
        };
        getSupportLoaderManager().restartLoader(loaderId,
                null,
                new BasicListLoader<>(LiveCourseSchedules.class, new LoadListener<List<LiveCourseSchedules>>() {

                    @Override
                    public void onLoaded(List<LiveCourseSchedules> coursesSchedulesLiveList) {
                        if (null != coursesSchedulesLiveList && coursesSchedulesLiveList.size() > 0) {
                            if (isSetAlarm) {
                                scheduleLiveCourseAlarms(coursesSchedulesLiveList);
                            } else {
                                cancelLiveCourseAlarms(coursesSchedulesLiveList);
                            }
                        }
                        // In cancel mode logout runs even when no schedules were found, so an
                        // empty or null list never blocks signing out.
                        if (!isSetAlarm) {
                            logout();
                        }
                    }

                }).setSelection(liveScheduleSelection, liveScheduleSelectionArgs));
    }

    /**
     * Each PendingIntent is built with the same service, action and live-id request code as in
     * scheduleLiveCourseAlarms, so AlarmManager can match and cancel the alarm set there. Each
     * schedule is then marked and saved as having no alarm, and the reminder service is stopped
     * once after the loop.
     */
    private void cancelLiveCourseAlarms(List<LiveCourseSchedules> courseSchedulesList) {
        if (null != courseSchedulesList && courseSchedulesList.size() > 0) {
            int count = courseSchedulesList.size();
            AlarmManager am;
            Intent intent;
            for (int i = 0; i < count; i++) {
                am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                intent = new Intent(PersonalInfoActivity.this, RecentLiveCourseRemindService.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("RECENT_LIVE_COURSE_REMIND", courseSchedulesList.get(i));
                intent.putExtras(bundle);
                intent.setAction(getPackageName() + ".recent_course_live_remind");
                PendingIntent pi = PendingIntent.getService(PersonalInfoActivity.this, courseSchedulesList.get(i).getLiveId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
                am.cancel(pi);

                courseSchedulesList.get(i).setIsSetAlarm(false);
                courseSchedulesList.get(i).save();
            }

            stopService(new Intent(PersonalInfoActivity.this, RecentLiveCourseRemindService.class));
        }
    }

    private void scheduleLiveCourseAlarms(List<LiveCourseSchedules> courseSchedulesList) {
        if (null != courseSchedulesList && courseSchedulesList.size() > 0) {
            Observable.from(courseSchedulesList).subscribe(new Action1<LiveCourseSchedules>() {

                @Override
                public void call(LiveCourseSchedules liveCourseSchedules) {
                    // Skips schedules that already have an alarm and those starting less than five
                    // minutes away by server time. For example, a start 4 min away gives 240,000
                    // ms, which is below 300,000, so no alarm is set.
                    if (!liveCourseSchedules.isSetAlarm()) {
                        long beginTimeStamp = DateUtil.toMillis(liveCourseSchedules.getBeginTime());
                        long currentTimeStamp = AssistSession.getInstance().getServerTime();
                        // 提前5分钟提醒
                        if (beginTimeStamp - currentTimeStamp >= 300000L) {
                            // The delay comes from the server clock but is added to the device
                            // clock. E.g. a start 20 min away (1,200,000 ms) fires at device now +
                            // 900,000 ms, which is 15 min.
                            long when = System.currentTimeMillis() + (beginTimeStamp - currentTimeStamp - 300000L);
                            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            Intent intent = new Intent(PersonalInfoActivity.this, RecentLiveCourseRemindService.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("RECENT_LIVE_COURSE_REMIND", liveCourseSchedules);
                            intent.putExtras(bundle);
                            intent.setAction(getPackageName() + ".recent_course_live_remind");
                            PendingIntent pi = PendingIntent.getService(PersonalInfoActivity.this, liveCourseSchedules.getLiveId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
                            // An RTC alarm uses wall-clock time and does not wake the device; it
                            // fires when the device is next awake.
                            am.set(AlarmManager.RTC, when, pi);

                            // The flag is set on the object only; no save() follows here, unlike
                            // the cancel path.
                            liveCourseSchedules.setIsSetAlarm(true);
                        }
                    }
                }
            }, new Action1<Throwable>() {
                // With this subscriber, an exception for one schedule ends the stream, so the
                // schedules after it get no alarm and nothing is reported.
                @Override
                public void call(Throwable throwable) {
                    // 忽略错误
                }
            });

        }
    }

    private void logout() {

        // The cache is cleared first, while the user id is still available to build the key.
        // Downloads are then released, the session ends, the guide page opens, and every other
        // page, this one included, is destroyed.
        clearCache();
        DownloadManager.getInstance().release();
        AuthProvider.INSTANCE.logout();

        Intent newIntent = new Intent(this, GuideActivity.class);
        startActivity(newIntent);
        PageManager.INSTANCE.destroyExcept(GuideActivity.class);
    }

    private void clearCache() {
        ViewStateUtil.reset();
        // The key is rebuilt from the user id as in initCache, so the entry set to null here is
        // the same one this page reads on start.
        cacheKey = "PERSONAL_INFO_CACHE_" + AssistModule.INSTANCE.getUserState().getUserId();
        logoutCache =
                new ObjectCache<String, PersonalInfo>(AppContextUtil.getContext(),
                        "PERSONAL_INFO_CACHE", PersonalInfo.class);
        logoutCache.put(cacheKey, null);
    }

    private void cancelNotifications() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, not only the live-course reminders.
        nm.cancelAll();
    }

}
