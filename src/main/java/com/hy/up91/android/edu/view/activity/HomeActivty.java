/*
 * Runs the app's home screen: three bottom radio buttons swap fragments into one container, a
 * header above them changes with the shown tab, and a side drawer hosts LeftDrawerFragment.
 * afterCreate starts clock sync, receivers, push handling, tabs, reminders, ads, profile, config
 * and download settings, and onResume refreshes messages, profile cache and reminders. Results
 * come back through postAction callbacks and @ReceiveEvents bus handlers, which update shared
 * fields such as currentFragment, msgCount, unreadCounselCount and counselRedDot and then redraw
 * badges. Per-user state sits in SharedPreferences, ObjectCache and SettingInfoStore under keys
 * built from the user id, several also joined with the project id.
 */
package com.hy.up91.android.edu.view.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.xiaoneng.e.j;

import com.activeandroid.query.Select;
import com.hy.up91.android.edu.action.AppConfigRequest;
import com.hy.up91.android.edu.action.MessageListRequest;
import com.hy.up91.android.edu.action.PersonalInfoRequest;
import com.hy.up91.android.edu.action.ServerTimeRequest;
import com.hy.up91.android.edu.base.BaseEntry;
import com.hy.up91.android.edu.base.Config;
import com.hy.up91.android.edu.service.RecentLiveCourseRemindService;
import com.hy.up91.android.edu.service.MessageNotifier;
import com.hy.up91.android.edu.service.model.Course;
import com.hy.up91.android.edu.service.model.Message;
import com.hy.up91.android.edu.service.model.module.ServerTime;
import com.hy.up91.android.edu.view.fragment.AdvertisementDialogFragment;
import com.hy.up91.android.edu.view.fragment.LeftDrawerFragment;
import com.hy.up91.android.edu.view.fragment.MyFragment;
import com.hy.up91.android.edu.view.fragment.PurchaseCarFragment;
import com.hy.up91.android.edu.view.fragment.RaceFragment;
import com.hy.up91.android.edu.view.fragment.RefreshQuestionFragment;
import com.hy.up91.android.edu.view.user.GuideActivity;
import com.hy.up91.android.edu.view.widget.MyRadioButton;
import com.nd.android.lesson.action.CoursePurchasedRequest;
import com.nd.android.lesson.action.CourseRecommendedRequest;
import com.nd.android.lesson.action.CourseSettingRequest;
import com.nd.android.lesson.action.SpecialCoursesRequest;
import com.nd.android.lesson.download.CacheManager;
import com.nd.android.lesson.model.CourseRecommended;
import com.nd.android.lesson.model.CourseRecommendedList;
import com.nd.android.lesson.model.LiveCourseSchedules;
import com.nd.android.lesson.model.PersonalInfo;
import com.nd.android.lesson.model.SpecialCourses;
import com.nd.android.lesson.model.ValueOfUserId;
import com.nd.android.lesson.service.api.user.UserIdApi;
import com.nd.android.lesson.view.activity.CourseDetailActivity;
import com.nd.android.lesson.view.activity.CourseStudyNavigator;
import com.nd.android.lesson.view.fragment.LessonFragment;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.cache.ObjectCache;
import com.nd.hy.android.commons.time.TimeHelper;
import com.nd.hy.android.commons.util.dialog.DialogUtils;
import com.nd.hy.android.commons.util.app.AppUtil;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.data.dao.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.error.log.ErrorLogManager;
import com.nd.hy.android.hermes.assist.AssistModule;
import com.nd.hy.android.hermes.assist.AssistSession;
import com.nd.hy.android.hermes.assist.listener.ILoadAdListener;
import com.nd.hy.android.hermes.assist.model.Advertisement;
import com.nd.hy.android.hermes.assist.model.SettingInfo;
import com.nd.hy.android.hermes.assist.setting.SettingInfoStore;
import com.nd.hy.android.hermes.assist.util.AppInitHelper;
import com.nd.hy.android.hermes.assist.util.DateUtil;
import com.nd.hy.android.hermes.assist.util.NetworkUtil;
import com.nd.hy.android.hermes.assist.util.OnlineConfigUtil;
import com.nd.hy.android.hermes.assist.util.XiaonengUtil;
import com.nd.hy.android.hermes.assist.view.adactivty.AdvertisementActivity;
import com.nd.hy.android.hermes.assist.view.base.AssistActivity;
import com.nd.hy.android.hermes.assist.view.theme.ThemeManager;
import com.nd.hy.android.hermes.assist.view.util.ThemeUtil;
import com.nd.hy.android.hermes.frame.HermesApp;
import com.nd.hy.android.hermes.frame.action.None;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.LoadListener;
import com.nd.hy.android.hermes.frame.loader.query.SelectionBuilder;
import com.nd.up91.c1772.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.util.Res;
import com.umeng.message.UmengRegistrar;
import com.up91.android.exercise.action.AdvertisementRequest;
import com.up91.android.exercise.action.CourseJumpInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.functions.Action1;
import rx.functions.Func0;

public class HomeActivty extends AssistActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener, LeftDrawerFragment.Callback, MyFragment.Callback {

    /**
     * The views below are filled by HomeActivty$$ViewInjector.inject and nulled by its reset. Each
     * id must exist in the layout returned by getLayoutId, or injection fails.
     */
    @InjectView(R.id.main_drawer)
    DrawerLayout mDrawerLayout;
    @InjectView(R.id.left_drawer_container)
    FrameLayout mDrawerContainer;
    /**
     * The three bottom tabs. Their view ids, not indexes, are the positions handed to
     * pagerAdapter: radioButton1 yields RefreshQuestionFragment, radioButton2 the lesson or
     * purchase fragment, and radioButton3 MyFragment.
     */
    @InjectView(R.id.radio_refresh_question)
    MyRadioButton radioButton1;
    @InjectView(R.id.radio_live)
    MyRadioButton radioButton2;
    @InjectView(R.id.radio_mine)
    MyRadioButton radioButton3;
    @InjectView(R.id.rl_middle_content)
    RelativeLayout mContainer;
    /**
     * Header switch between the two lesson lists. Its checks are forwarded to
     * LessonFragment.switchTab unless isSwitchingTab is set.
     */
    @InjectView(R.id.rg_header_tab)
    RadioGroup mRgHeaderTab;
    @InjectView(R.id.tv_header_title)
    TextView tvTitle;
    @InjectView(R.id.ll_race_tab)
    LinearLayout llRaceTab;
    @InjectView(R.id.iv_counsel)
    ImageView mIvCounsel;
    /**
     * Red dot beside the counsel icon. setTabLayout hides it in favour of the unread count text
     * when that count is above zero and the online switch is on.
     */
    @InjectView(R.id.iv_red_dot)
    ImageView mIvCounselRd;
    @InjectView(R.id.rl_menu)
    RelativeLayout rlMenu;
    @InjectView(R.id.rl_home_header)
    RelativeLayout rlHeader;
    @InjectView(R.id.rb_daily_competition)
    RadioButton rbDailyCompetition;
    @InjectView(R.id.rb_my_competition)
    RadioButton rbMyCompetition;
    @InjectView(R.id.btn_filter)
    Button btnFilter;
    /**
     * Unread counsel count text, made visible only in the course-tab header layout or by the chat
     * listener while LessonFragment is current.
     */
    @InjectView(R.id.tv_unreadmsg_count)
    TextView mtvUnRreadMsgCount;

    /**
     * Kept so dealWithMessageCourseSelect can read the drawer's course list. Each addLeftDrawer
     * call replaces it with a new instance.
     */
    private Fragment leftDrawerFragment;

    /**
     * Assigned in restoreFragments. removeStaleFragments and onRemoveLiveFragment read it.
     */
    FragmentManager fragmentManager;
    /**
     * Fragment of the checked bottom tab, written by pagerAdapter.getItem and onCheckedChanged.
     * Badge, header and message-count code branch on its type.
     */
    private Fragment currentFragment;
    /**
     * Push payload from the launching intent, read once in afterCreate. Its courseId and
     * activityId entries are removed once acted on, so one push is handled only once.
     */
    private Bundle pushBundle;
    private String courseTitle;

    /**
     * Built in onResume by initPersonalInfoCache, and only when the network is available. It is
     * null before that, which initChatSupport checks for.
     */
    private ObjectCache<String, PersonalInfo> personalInfoCache;
    private String personalInfoCacheKey;
    private PersonalInfo personalInfo;
    private int msgCount;
    /**
     * Paging and filter values passed unchanged to MessageListRequest. No code here changes them
     * after start.
     */
    private int messageType = 2;
    private int lastMessageId = -1;
    private int messageOffset = 0;
    private int messagePageSize = 20;
    private int messagePageNo = 1;
    /**
     * Ad request parameters. adKind is used for the home dialog ad and splashAdKind for the splash
     * ad; both requests share the other values.
     */
    private int adType = 6;
    private int adLocation;
    private int adCount = 10;
    private boolean adEnabled = true;
    private int adKind = 1;
    private int splashAdKind = 9;

    private int lessonType = 1;
    //记录最近直播提醒开启关闭
    private String remindLiveKey;
    /**
     * Defaults to true, so reminders are scheduled when no SettingInfo is stored under
     * remindLiveKey.
     */
    private boolean remindLive = true;
    private SettingInfo settingInfo;

    private boolean adRequested = false;

    /**
     * Mirrors the IS_FIRST_LAUNCH_CACHE flag for this user and project. It stays true until
     * LessonFragment is first created, and while it is true setupCourseTabs shows the course-tab
     * dot.
     */
    private boolean isFirstLaunch = true;
    Ringtone ringtone;

    //心聊设置是否是首次点击红点
    SharedPreferences counselPrefs;
    String counselNewFeatureKey;
    /**
     * Whether the counsel icon shows its new-feature dot. It is read from counselPrefs with
     * default false, and cleared in memory and on disk when the icon is tapped or when unread
     * messages arrive while the dot is visible.
     */
    private boolean counselRedDot = false;

    /**
     * Registered in afterCreate and unregistered in onDestroy. The null checks there cover a
     * destroy that happens before registration.
     */
    private ConnectivityReceiver connectivityReceiver;
    private TimeSetReceiver timeSetReceiver;

    /**
     * Elapsed-realtime of the last back press that showed the exit hint. The starting value 0
     * makes the first press show the hint.
     */
    long lastBackPressTime = 0;
    private int courseAppType;

    /**
     * Raised only while onCheckedChanged syncs mRgHeaderTab to the lesson fragment's list. This
     * stops the RadioGroup listener from calling switchTab back into that fragment.
     */
    private boolean isSwitchingTab = false;
    private String unreadMsgKey;
    private SharedPreferences unreadMsgPrefs;
    /**
     * Unread counsel messages, persisted under unreadMsgKey. The chat listener updates it, and
     * tapping the counsel icon resets it to 0.
     */
    private int unreadCounselCount;

    /**
     * Loader id for loadLiveSchedules. restartLoader with the same id replaces any earlier
     * live-schedule load instead of adding another.
     */
    private int loaderId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * When there is saved state, removeStaleFragments drops the restored fragments, so
     * pagerAdapter creates fresh ones instead of reattaching them.
     */
    @Override
    protected void restoreFragments(Bundle savedInstanceState) {
        super.restoreFragments(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            removeStaleFragments();
        }
    }

    /**
     * 内存重启，清除各个Fragment
     * */
    private void removeStaleFragments() {
        // Only RefreshQuestionFragment survives. initPager's instantiateItem then finds it by its
        // adapter tag and reattaches it instead of adding a second copy. Every other restored
        // fragment, the drawer included, is removed and made again on demand. Each removal commits
        // its own transaction.
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment f : fragments) {
                if (f != null && !(f instanceof RefreshQuestionFragment)) {
                    fragmentManager.beginTransaction().remove(f).commit();
                }
            }
        }
    }

    /**
     * Order matters here. courseTitle must be loaded before initPager's setTabLayout shows it.
     * Listeners must be set before setupCourseTabs checks radioButton1, so that the check runs
     * onCheckedChanged. loaderId and remindLiveKey must exist before loadLiveSchedules and
     * onResume use them, and settingInfo must be read before setupDownloads.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        setBuglyUserId();
        initErrorLog();

        syncServerTime();
        registerConnectivityReceiver();
        registerTimeSetReceiver();
        // The payload is stored before any course event arrives, so dealWithMessageCourseSelect
        // and handlePushJump can read it. It is null when the activity was not started from a
        // push.
        pushBundle = getIntent().getBundleExtra("umeng_message");
        loadCourseTitle();
        setListeners();
        loadCounselPrefs();

        initPager();
        addLeftDrawer();
        loaderId = generateLoaderId();
        loadRemindAndUnread();
        loadLiveSchedules();
        // Checks the first tab, which shows it through onCheckedChanged, and sets the course-tab
        // labels and badge for the user's current course.
        setupCourseTabs(AssistModule.INSTANCE.getUserState().getCourseId());

        // Points the feedback library's resource lookup at the package that holds
        // com.up591.android.R before FeedbackAgent is created and synced.
        Res.setPackageName(com.up591.android.R.class.getPackage().getName());
        FeedbackAgent agent = new FeedbackAgent(AppContextUtil.getContext());
        agent.sync();
        AppInitHelper.init(this);

        loadAdvertisement();
        loadSplashAd();
        // The profile is fetched only for registered users. Its success chains into
        // fetchCounselUserId.
        if (!AssistModule.INSTANCE.isNoneRegisterState()) {
            loadPersonalInfo();
        }
        if (!ThemeManager.getInstance().getFlag("RecentThemeChange")) {
            // A successful config fetch chains into fetchCounselUserId and then initChatSupport.
            fetchConfig();
        }
        fetchCourseSetting();
        // A RuntimeException from the first attempt calls CacheManager.init() and retries once. A
        // second failure is not caught and ends afterCreate.
        try {
            setupDownloads();
        } catch (RuntimeException e) {
            CacheManager.init();
            setupDownloads();
        }
    }

    /**
     * 设置Bugly的userId
     * */
    private void setBuglyUserId() {
        // Skipped when no crash-report app id is configured. A failure to set the user id is
        // reported through postCatchedException with the id in the message, rather than being
        // thrown.
        if (!TextUtils.isEmpty(Config.BUGLY_APP_ID)) {
            String uid = String.valueOf(AssistModule.INSTANCE.getUserState().getUserId());
            if (!TextUtils.isEmpty(uid)) {
                try {
                    CrashReport.setUserId(uid);
                } catch (Exception e) {
                    String errorMsg = "set userId  fail : " + uid;
                    CrashReport.postCatchedException(new RuntimeException(errorMsg));
                }
            }
        }
    }

    /**
     * 初始化捕获异常上传服务
     * */
    private void initErrorLog() {
        // The leading "" turns the numeric app id into a string. The user id and name tie uploaded
        // error logs to the signed-in user, and debug output is switched off after init.
        ErrorLogManager.getInstance().init("" + Config.APP_ID, Config.VIDEO_ERROR_UPLOAD_URL, 0,
                String.valueOf(AssistModule.INSTANCE.getUserState().getUserId()),
                AssistModule.INSTANCE.getUserState().getUserName());
        ErrorLogManager.getInstance().getConfig().setDebug(false);
    }

    /**
     * 初始化聊天支持相关
     * */
    private void initChatSupport(String packageId) {
        // Runs each time fetchCounselUserId succeeds, with the counsel user id as packageId. It
        // loads the sound that XiaonengListener plays, registers that listener, sets the SDK keys
        // and logs the visitor in.
        ringtone = XiaonengUtil.getRingtone(getApplicationContext()); // 新消息提示音
        cn.xiaoneng.l.c.a().a(new XiaonengListener(this)); // 添加小能事件监听器
        XiaonengUtil.init(getApplicationContext(), Config.SITE_ID, Config.SDK_KEY); // 初始化小能SDK参数
        StringBuffer sb = new StringBuffer();
        String version = AppUtil.getVersionName(getApplicationContext());
        String sysVersion = Build.VERSION.RELEASE;
        String versionNoDots = version.replace(".", "");
        String sysVersionNoDots = sysVersion.replace(".", "");
        // The visitor name joins four parts with underscores, with dots removed: the cached
        // nickname (or the user name when the cache, its entry or the nickname is missing), the
        // app version, Build.BRAND and the OS release. For example, user name u1, version 3.2.1,
        // brand B and release 7.1.2 give u1_321_B_712.
        sb.append((personalInfoCache == null || personalInfoCacheKey == null
                || personalInfoCache.get(personalInfoCacheKey) == null
                || TextUtils.isEmpty(personalInfoCache.get(personalInfoCacheKey).getNickName()))
                ? AssistModule.INSTANCE.getUserState().getUserName()
                : personalInfoCache.get(personalInfoCacheKey).getNickName()).append("_")
                .append(versionNoDots).append("_").append(Build.BRAND).append("_").append(sysVersionNoDots);
        // 设置/初始化登录用户ID，客服和访客端昵称
        XiaonengUtil.login(packageId, sb.toString()); // 初始化小能参数
        j langInfo = new j();
        langInfo.a = getString(R.string.home_page);
        langInfo.g = Config.HOME_PAGE_URL;
        XiaonengUtil.setChatParams(langInfo);
    }

    /**
     * 初始化心聊偏好设置
     * */
    private void loadCounselPrefs() {
        // The key joins user id and project id, so each account and project keeps its own dot
        // state. A missing key reads as false.
        counselPrefs = getSharedPreferences("IS_COUNSEL_IS_NEW_FEATURES", Context.MODE_PRIVATE);
        counselNewFeatureKey = "IS_COUNSEL_IS_NEW_FEATURES" + AssistModule.INSTANCE.getUserState().getUserId()
                + AssistSession.getInstance().getProjectId();
        counselRedDot = counselPrefs.getBoolean(counselNewFeatureKey, false);
    }

    /**
     * 加载直播提醒与未读消息
     * */
    private void loadRemindAndUnread() {
        // The reminder setting is kept per user and project. With nothing stored, settingInfo
        // stays null and remindLive keeps its default true.
        remindLiveKey = "CACHE_IS_REMIDE_LIVE" + AssistModule.INSTANCE.getUserState().getUserId()
                + AssistSession.getInstance().getProjectId();
        settingInfo = SettingInfoStore.get(remindLiveKey);
        if (settingInfo != null) {
            remindLive = settingInfo.isRemind();
        }
        // The unread counsel count is stored per user only, with 0 when nothing is stored.
        unreadMsgPrefs = getSharedPreferences("CACHE_XN_UNREAD_MSG", Context.MODE_PRIVATE);
        unreadMsgKey = "CACHE_XN_UNREAD_MSG" + AssistModule.INSTANCE.getUserState().getUserId();
        unreadCounselCount = unreadMsgPrefs.getInt(unreadMsgKey, 0);
    }

    private void setupDownloads() {
        // Both download flags follow the inverted allow-download setting: allowed=false gives
        // Wi-Fi only plus pause on mobile, and allowed=true lifts both. With no setting, the
        // restrictive values are used.
        if (settingInfo != null) {
            DownloadManager.getInstance().setWifiOnly(!settingInfo.isAllowDownloadRes());
            DownloadManager.getInstance().setPauseOnMobile(!settingInfo.isAllowDownloadRes());
        } else {
            DownloadManager.getInstance().setWifiOnly(true);
            DownloadManager.getInstance().setPauseOnMobile(true);
        }
        // Resuming runs on an io thread through a deferred Observable that emits a single null.
        // The result comes back on the main thread with nothing subscribed to handle it.
        Observable.defer(new Func0<Observable<Object>>() {
            @Override
            public Observable<Object> call() {
                resumeShutdownDownloads();
                return Observable.just((Object) null);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    private void resumeShutdownDownloads() {
        // Runs only on Wi-Fi. The query picks tasks paused by shutdown whose extraData starts with
        // the user id and an underscore, with ! escaping the _ wildcard. For user 42 it matches
        // 42_abc but not 421_x or 42xabc.
        if (NetworkUtil.isWifi(this)) {
            List<DownloadTask> shutdowns = DownloadTaskDao
                    .query("status = '" + DownloadStatus.STATUS_PAUSE_FOR_SHUTDOWN.name() + "' and extraData LIKE '"
                            + AssistModule.INSTANCE.getUserState().getUserId() + "!_%' ESCAPE '!'", new Object[0]);
            Log.i("Home", "ShutdownDownloadTask size = " + shutdowns.size());
            if (shutdowns != null && !shutdowns.isEmpty()) {
                // Dispatch is switched off while each task is resumed and switched on after the
                // loop, so dispatching restarts once for the whole batch.
                DownloadManager.getInstance().setDispatchEnabled(false);
                for (DownloadTask task : shutdowns) {
                    DownloadManager.getInstance().resume(task.getTaskId());
                }
                DownloadManager.getInstance().setDispatchEnabled(true);
            }
        }
    }

    /**
     * 加载最新课程，检查是否显示红点
     * */
    private void checkNewCourse(int appType, final int courseId) {
        // Asks for the newest recommended course of appType and compares its create time with the
        // time stored for this user and project. The stored time is overwritten on every success,
        // so the badge shows only on the first fetch that sees a newer time. With nothing stored
        // the old time reads 0, so any positive create time shows it.
        CourseRecommendedRequest request = new CourseRecommendedRequest(1, 1, appType, 1);
        postAction(request, new RequestCallback<CourseRecommendedList>() {

            @Override
            public void onSuccess(CourseRecommendedList data) {
                if (data != null && data.getItems().size() > 0) {
                    CourseRecommended course = data.getItems().get(0);
                    long createTime = DateUtil.toMillis(course.getCreateTime());
                    SharedPreferences shared = getSharedPreferences("NEW_COURSE_CREATE_TIME_CACHE", Context.MODE_PRIVATE);
                    String courseKey = "NEW_COURSE_CREATE_TIME_CACHE" + AssistModule.INSTANCE.getUserState().getUserId()
                            + AssistSession.getInstance().getProjectId();
                    long preTime = shared.getLong(courseKey, 0);
                    shared.edit().putLong(courseKey, createTime).commit();
                    if (createTime > preTime) {
                        showCourseBadge();
                    }
                }
            }

            @Override
            public void onFail(RequestCallback.RequestError error) {
                showMessage(error.getMessage());
            }
        });
    }

    private void loadSpecialCourses(final int courseId) {
        // Takes the app type of the first special course and runs the new-course check with it. An
        // empty list or a failure skips the check and leaves courseAppType unchanged.
        SpecialCoursesRequest request = new SpecialCoursesRequest(1, AssistSession.getInstance().getProjectId());
        postAction(request, new RequestCallback<ArrayList<SpecialCourses>>() {

            @Override
            public void onSuccess(ArrayList<SpecialCourses> specialCoursesList) {
                if (specialCoursesList != null && specialCoursesList.size() > 0) {
                    SpecialCourses specalCourses = specialCoursesList.get(0);
                    courseAppType = specalCourses.getAppType();
                    checkNewCourse(courseAppType, courseId);

                }
            }

            @Override
            public void onFail(RequestCallback.RequestError error) {

            }
        });
    }

    private void fetchConfig() {
        // Only success matters here: it starts fetchCounselUserId. The returned string is not
        // read, and failures are ignored.
        AppConfigRequest request = new AppConfigRequest();
        postAction(request, new RequestCallback<String>() {

            @Override
            public void onSuccess(String data) {
                fetchCounselUserId();
            }

            @Override
            public void onFail(RequestCallback.RequestError error) {
            }
        });
    }

    /**
     * Runs on course_init_success for a push that has a custom action and a courseId; the id is
     * removed so it is handled once. If it is the current course or the user is logged out,
     * handlePushJump runs now. Otherwise the matching drawer course is posted as eCourseSelect,
     * and onCourseChanged calls handlePushJump when eCourseChanged arrives. An id missing from the
     * drawer list does nothing.
     */
    @ReceiveEvents(name = {"course_init_success"})
    private void dealWithMessageCourseSelect() {
        if (pushBundle != null && pushBundle.getInt("MESSAGE_PUSH_CUSTOM_ACTION", -1) > 0) {
            if (pushBundle.getInt("courseId", -1) > 0) {
                int courseId = pushBundle.getInt("courseId");
                pushBundle.remove("courseId");
                boolean isLogin = AssistModule.INSTANCE.getUserState().isLoggedIn();
                if (courseId == AssistModule.INSTANCE.getUserState().getCourseId() || !isLogin) {
                    handlePushJump();
                } else {
                    List<Course> courses = ((LeftDrawerFragment) leftDrawerFragment).getCourses();
                    if (courses != null && courses.size() > 0) {
                        for (Course course : courses) {
                            if (courseId == course.getCourseId()) {
                                EventBus.post("eCourseSelect", course);
                                break;
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * 设置我的页面红点
     * */
    public void setMineBadge(boolean show) {
        // Changes radioButton3 only while it is visible and labelled with the mine string. A
        // hidden tab or a different label leaves the dot as it is.
        if (radioButton3.getVisibility() == View.VISIBLE
                && getString(R.string.mine).equals(radioButton3.getText())) {
            radioButton3.showRedDot(show);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TimeHelper.sync(this);
        // After a theme change this lands on the mine tab and clears the flag. While the flag is
        // set, afterCreate does not call fetchConfig.
        if (ThemeManager.getInstance().getFlag("RecentThemeChange")) {
            radioButton3.setChecked(true);
            ThemeManager.getInstance().setFlag("RecentThemeChange", false);
        }
        // Everything below needs the network. Offline, the profile cache is not built and messages
        // and reminders are not refreshed.
        if (NetworkUtil.isNetworkAvailable(this)) {
            // The cache and its user key are rebuilt on every resume, before anything here reads
            // personalInfoCache.
            initPersonalInfoCache();
            fetchMessages();
            personalInfo = personalInfoCache.get(personalInfoCacheKey);
            if (personalInfo == null && !AssistModule.INSTANCE.isNoneRegisterState()) {
                loadPersonalInfo();
            }
            // Schedules are reloaded only when the stored reminder setting differs from
            // remindLive. A toggle made while the activity was in the background therefore
            // schedules or cancels alarms on return.
            settingInfo = SettingInfoStore.get(remindLiveKey);
            if (settingInfo != null && remindLive != settingInfo.isRemind()) {
                remindLive = settingInfo.isRemind();
                loadLiveSchedules();
            }
        }
    }

    private void fetchMessages() {
        // Counts messages for the mine badge. An item qualifies when its type is 1, 2 or 5 or its
        // data equals the package id. Of those, the first whose content has *vip and whose create
        // time has not been notified becomes a notification with *vip removed and is not counted;
        // every other qualifying item is counted. For example, three qualifying items including
        // one new *vip item give one notification and msgCount 2.
        MessageListRequest request = new MessageListRequest(messageType, messagePageNo, lastMessageId, messageOffset, messagePageSize);
        postAction(request, new RequestCallback<BaseEntry<Message>>() {

            @Override
            public void onSuccess(BaseEntry<Message> result) {
                // A null result or payload leaves msgCount and the badge as they were.
                if (result == null || result.getData() == null) {
                    return;
                } else {
                    int showCount = 0;
                    Message message = result.getData();
                    if (message.getItems() != null && message.getItems().size() > 0) {
                        List<Message.MessageItem> messageItems = message.getItems();
                        boolean isShow = false;
                        for (Message.MessageItem messageItem : messageItems) {
                            if (5 == messageItem.getMsgType() || messageItem.getMsgType() == 1 || Config.getPackageId() == messageItem.getData()
                                    || 2 == messageItem.getMsgType()) {
                                String msgContent = messageItem.getContent();
                                if (!isShow && msgContent.contains("*vip") && !MessageNotifier.hasNotified(messageItem.getCreateTime())) {
                                    messageItem.setContent(msgContent.replace("*vip", ""));
                                    MessageNotifier.showNotification(HomeActivty.this, messageItem);
                                    isShow = true;
                                } else {
                                    showCount++;
                                }
                            }
                        }
                    }
                    // The count is pushed to an open MyFragment and drives the mine dot. The dot
                    // also stays on while shouldShowMineBadge holds.
                    msgCount = showCount;
                    if (currentFragment instanceof MyFragment) {
                        ((MyFragment) currentFragment).setMessageCount(msgCount);
                    }
                    if (msgCount > 0 || shouldShowMineBadge()) {
                        setMineBadge(true);
                    } else {
                        setMineBadge(false);
                    }
                }
            }

            @Override
            public void onFail(RequestCallback.RequestError error) {
            }

        });
    }

    /**
     * 显示课程角标
     * */
    private void showCourseBadge() {
        // Acts only when radioButton2 is visible and labelled with the course string. A hidden tab
        // or one showing another label is left alone.
        if (radioButton2.getVisibility() == View.VISIBLE
                && getString(R.string.course).equals(radioButton2.getText())) {
            radioButton2.showRedDot(true);
        }
    }

    private void loadCourseTitle() {
        // Reads the local Course row for the current course id. If several rows share the id,
        // RANDOM() ordering picks any one of them. With no row, courseTitle keeps its previous
        // value.
        Course course = new Select().from(Course.class).where("courseId = ?", AssistModule.INSTANCE.getUserState().getCourseId()).orderBy("RANDOM()").executeSingle();
        if (course != null) {
            courseTitle = course.getTitle();
        }
    }

    private void setListeners() {
        // One listener, this activity, serves the three tabs, the header group and the clicks. Tab
        // checks reach onCheckedChanged(CompoundButton), and header checks reach the RadioGroup
        // overload.
        radioButton1.setOnCheckedChangeListener(this);
        radioButton2.setOnCheckedChangeListener(this);
        radioButton3.setOnCheckedChangeListener(this);
        mRgHeaderTab.setOnCheckedChangeListener(this);
        rlMenu.setOnClickListener(this);
        mIvCounsel.setOnClickListener(this);
        btnFilter.setOnClickListener(this);
    }

    private void addLeftDrawer() {
        // replace puts a new LeftDrawerFragment in the drawer container, dropping any fragment
        // already there. The push registration id is then logged.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        leftDrawerFragment = new LeftDrawerFragment();
        transaction.replace(R.id.left_drawer_container, leftDrawerFragment);
        transaction.commit();
        String token = UmengRegistrar.getRegistrationId(this);
        Log.i(HomeActivty.class.getSimpleName(), token);
    }

    /**
     * Used without a ViewPager: the three tab view ids serve as positions. FragmentPagerAdapter
     * tags each fragment with the container id and that position, so getItem runs only the first
     * time a tab is opened, or after its fragment was removed. Later checks reattach the tagged
     * fragment.
     */
    private FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Fragment getItem(int position) {

            // Each branch sets currentFragment and the header layout. An unknown position returns
            // whatever currentFragment already holds.
            switch (position) {
                case R.id.radio_refresh_question:
                    currentFragment = new RefreshQuestionFragment();
                    setTabLayout(0);
                    break;
                case R.id.radio_mine:
                    currentFragment = new MyFragment();
                    if (shouldShowMineBadge()) {
                        radioButton3.showRedDot(true);
                    } else {
                        radioButton3.showRedDot(false);
                    }
                    setTabLayout(2);
                    break;
                case R.id.radio_live:
                    // For package p136 the middle tab is PurchaseCarFragment. Otherwise, creating
                    // LessonFragment clears the course dot and stores isFirstLaunch=false, so
                    // setupCourseTabs stops showing that dot.
                    if ("p136".equals(Config.PACKAGE_ID)) {
                        currentFragment = new PurchaseCarFragment();
                    } else {
                        currentFragment = new LessonFragment();
                        radioButton2.showRedDot(false);
                        isFirstLaunch = false;
                        SharedPreferences sf = getSharedPreferences("IS_FIRST_LAUNCH_CACHE", Context.MODE_PRIVATE);
                        String firstLaunchKey = "IS_FIRST_LAUNCH_CACHE" + AssistModule.INSTANCE.getUserState().getUserId()
                                + AssistSession.getInstance().getProjectId();
                        sf.edit().putBoolean(firstLaunchKey, isFirstLaunch).commit();
                    }
                    setTabLayout(1);
                    break;
                default:
                    break;

            }
            return currentFragment;
        }
    };

    private void initPager() {
        // Shows RefreshQuestionFragment by instantiating the radioButton1 id. finishUpdate then
        // commits the adapter's pending transaction.
        int id = radioButton1.getId();
        Fragment fragment = (Fragment) pagerAdapter.instantiateItem(mContainer, id);
        setTabLayout(0);
        pagerAdapter.setPrimaryItem(mContainer, 0, fragment);
        pagerAdapter.finishUpdate(mContainer);
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. For example, a press at 10000 ms shows the hint; a
        // second at 11500 ms is not past 12000 and exits, while one at 12500 ms shows the hint
        // again and becomes the new reference. Exceptions from HermesApp.exitApp are only printed.
        long now = SystemClock.elapsedRealtime();
        if (now > lastBackPressTime + 2000) {
            showMessage(getString(R.string.click_agin_exit_app));
            lastBackPressTime = now;
            return;
        }
        super.onBackPressed();
        // 结束聊天
        cn.xiaoneng.l.c.a().b();
        cn.xiaoneng.l.c.a().a();
        try {
            HermesApp.exitApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (timeSetReceiver != null) {
            unregisterReceiver(timeSetReceiver);
        }
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void openDrawer() {
        mDrawerLayout.openDrawer(mDrawerContainer);
    }

    @Override
    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mDrawerContainer);
    }

    @Override
    public void onCheckedChanged(CompoundButton c, boolean ck) {
        // Only the button that became checked acts; the unchecked sibling's call is ignored. The
        // tab's fragment is fetched or created by view id, and the header is then set from its
        // type.
        if (ck) {
            currentFragment = (Fragment) pagerAdapter.instantiateItem(mContainer, c.getId());
            pagerAdapter.setPrimaryItem(mContainer, 0, currentFragment);
            pagerAdapter.finishUpdate(mContainer);
            if (currentFragment != null) {
                if (currentFragment instanceof MyFragment) {
                    ((MyFragment) currentFragment).setMessageCount(msgCount);
                    setTabLayout(2);
                    MobclickAgent.onEvent(this, "BOTTOM_MY_CLICK");
                } else if (currentFragment instanceof RefreshQuestionFragment) {
                    setTabLayout(0);
                } else if (currentFragment instanceof LessonFragment) {
                    setTabLayout(1);
                    MobclickAgent.onEvent(this, "BOTTOM_COURSE_CLICK");
                    // isSwitchingTab is raised around the check, so syncing the header to the
                    // fragment's list does not call switchTab again. List 0 maps to
                    // rb_daily_competition, and any other value to rb_my_competition.
                    isSwitchingTab = true;
                    int tabId = ((LessonFragment) currentFragment).getCurrentTab() == 0 ? R.id.rb_daily_competition
                            : R.id.rb_my_competition;
                    mRgHeaderTab.check(tabId);
                    isSwitchingTab = false;
                } else if (currentFragment instanceof PurchaseCarFragment) {
                    setTabLayout(1);
                }
            }
        }
    }

    /**
     * CHANGE_TAB index 0 checks the first header button, and any other index checks the second.
     * isSwitchingTab is false here, so the RadioGroup listener also switches a current
     * LessonFragment.
     */
    @ReceiveEvents(name = {"CHANGE_TAB"})
    private void changeLessonTab(int index) {
        int tabId = index == 0 ? R.id.rb_daily_competition
                : R.id.rb_my_competition;
        mRgHeaderTab.check(tabId);
    }

    private void setTabLayout(int position) {
        // Every optional header widget is hidden first, so each case turns on only what it needs.
        // 0 shows the course title and menu. 1 shows either the purchase-car title or the lesson
        // switch with the counsel icon. 2 hides the header. 3 is case 0 plus the filter button.
        mIvCounsel.setVisibility(View.GONE);
        mIvCounselRd.setVisibility(View.GONE);
        btnFilter.setVisibility(View.GONE);
        rlMenu.setVisibility(View.GONE);
        mtvUnRreadMsgCount.setVisibility(View.GONE);
        switch (position) {
            case 0:
                setHeaderTitle(courseTitle);
                rlMenu.setVisibility(View.VISIBLE);
                rlHeader.setVisibility(View.VISIBLE);
                break;
            case 1:
                if ("p136".equals(Config.PACKAGE_ID)) {
                    setHeaderTitle(getString(R.string.purchase_car));
                    rlMenu.setVisibility(View.VISIBLE);
                    llRaceTab.setVisibility(View.GONE);
                } else {
                    // The menu button appears on the lesson tab only for IS_ALL or IS_KJ builds.
                    if (Config.IS_ALL || Config.IS_KJ) {
                        rlMenu.setVisibility(View.VISIBLE);
                    }
                    tvTitle.setVisibility(View.GONE);
                    llRaceTab.setVisibility(View.VISIBLE);
                    mIvCounsel.setVisibility(View.VISIBLE);
                    if (counselRedDot) {
                        mIvCounselRd.setVisibility(View.VISIBLE);
                    } else {
                        mIvCounselRd.setVisibility(View.GONE);
                    }
                    rbDailyCompetition.setText(getString(R.string.all));
                    rbMyCompetition.setText(getString(R.string.has_sign_up));
                    // The online switch CourseMainCounsel decides the icon. off hides the icon and
                    // the dot. on shows the icon and lets a positive unread count replace the dot:
                    // 3 unread shows "3" with no dot. Any other value keeps the icon and dot as
                    // set just above.
                    String showCounsel = OnlineConfigUtil.getValue("CourseMainCounsel");
                    if ("off".equals(showCounsel)) {
                        mIvCounsel.setVisibility(View.GONE);
                        mIvCounselRd.setVisibility(View.GONE);
                    } else if ("on".equals(showCounsel)) {
                        if (counselRedDot) {
                            mIvCounselRd.setVisibility(View.VISIBLE);
                        }
                        mIvCounsel.setVisibility(View.VISIBLE);
                        if (unreadCounselCount > 0) {
                            mIvCounselRd.setVisibility(View.GONE);
                            mtvUnRreadMsgCount.setVisibility(View.VISIBLE);
                            mtvUnRreadMsgCount.setText(unreadCounselCount + "");
                        } else {
                            mtvUnRreadMsgCount.setVisibility(View.GONE);
                        }
                    }
                }
                rlHeader.setVisibility(View.VISIBLE);
                break;
            case 2:
                rlHeader.setVisibility(View.GONE);
                break;
            case 3:
                setHeaderTitle(courseTitle);
                rlMenu.setVisibility(View.VISIBLE);
                rlHeader.setVisibility(View.VISIBLE);
                btnFilter.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * Forwards header checks to the current LessonFragment and logs them. Nothing happens while
     * isSwitchingTab is set or when another fragment is shown.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (!isSwitchingTab && currentFragment instanceof LessonFragment) {
            LessonFragment lessonFragment = (LessonFragment) currentFragment;
            if (R.id.rb_daily_competition == checkedId) {
                lessonFragment.switchTab(0);
                MobclickAgent.onEvent(this, "COURSE_MY_SWITCH_CLICK");
            } else if (R.id.rb_my_competition == checkedId) {
                lessonFragment.switchTab(1);
                MobclickAgent.onEvent(this, "MY_COURSE_SWITCH_CLICK");
            }
        }
    }

    private void setHeaderTitle(String title) {
        // Brings the title back after case 1 of setTabLayout hid it and shows the race tab
        // instead, unless a RaceFragment is current. The text is set either way, including null
        // when no course title was ever loaded.
        if (tvTitle.getVisibility() == View.GONE
                && !(currentFragment instanceof RaceFragment)) {
            tvTitle.setVisibility(View.VISIBLE);
            llRaceTab.setVisibility(View.GONE);
        }
        tvTitle.setText(title);
    }


    /**
     * After a course switch, refreshes the title and tabs and then runs any pending push jump.
     * onHasLoadCourse does the same for eCourseChangedDialog but makes no jump.
     */
    @ReceiveEvents(name = {"eCourseChanged"})
    private void onCourseChanged(int courseId) {
        loadCourseTitle();
        setHeaderTitle(courseTitle);
        setupCourseTabs(courseId);
        handlePushJump();
    }

    @ReceiveEvents(name = {"eCourseChangedDialog"})
    private void onHasLoadCourse(int courseId) {
        loadCourseTitle();
        setHeaderTitle(courseTitle);
        setupCourseTabs(courseId);
    }

    private void setupCourseTabs(final int courseId) {
        // Checking radioButton1 fires onCheckedChanged, so every course change returns the user to
        // the first tab. The middle tab depends on Config.PACKAGE_ID: p136 turns it into purchase
        // car, p12 hides it, and other packages restore the course label if it still reads
        // purchase car.
        radioButton1.setVisibility(View.VISIBLE);
        radioButton2.setVisibility(View.VISIBLE);
        radioButton1.setChecked(true);

        SharedPreferences sf = getSharedPreferences("IS_FIRST_LAUNCH_CACHE", Context.MODE_PRIVATE);
        String firstLaunchKey = "IS_FIRST_LAUNCH_CACHE" + AssistModule.INSTANCE.getUserState().getUserId()
                + AssistSession.getInstance().getProjectId();
        // An unset key reads as true, so a new user or project shows the course dot until
        // LessonFragment is first created.
        isFirstLaunch = sf.getBoolean(firstLaunchKey, true);

        if (isFirstLaunch) {
            showCourseBadge();
        }

        loadSpecialCourses(courseId);

        if ("p136".equals(Config.PACKAGE_ID)) {
            radioButton2.setText(getString(R.string.purchase_car));
            Drawable d = getResources().getDrawable(ThemeUtil.getAttrResourceId(
                    R.attr.ic_purchase_car_selector));
            radioButton2.setCompoundDrawablesWithIntrinsicBounds(null, d, null,
                    null);
            radioButton2.showRedDot(false);
        } else if ("p12".equals(Config.PACKAGE_ID)) {
            radioButton2.setVisibility(View.GONE);
        } else {
            if (getString(R.string.purchase_car).equals(
                    radioButton2.getText())) {
                radioButton2.setText(getString(R.string.course));
                Drawable d = getResources().getDrawable(
                        ThemeUtil.getAttrResourceId(R.attr.ic_live_selector));
                radioButton2.setCompoundDrawablesWithIntrinsicBounds(null, d, null,
                        null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_menu:
                mDrawerLayout.openDrawer(mDrawerContainer);
                break;
            // Tapping counsel clears the new-feature dot for good. It zeroes and stores the unread
            // count, announces the change with UNREAD_MSG_COUNT_HAS_CHANGED, opens the chat from
            // the lesson home page and logs the click with its source.
            case R.id.iv_counsel:
                if (counselRedDot) {
                    counselPrefs.edit().putBoolean(counselNewFeatureKey, false).commit();
                    mIvCounselRd.setVisibility(View.GONE);
                    radioButton2.showRedDot(false);
                    counselRedDot = false;
                }
                if (mtvUnRreadMsgCount.getVisibility() == View.VISIBLE) {
                    mtvUnRreadMsgCount.setVisibility(View.GONE);
                }
                unreadCounselCount = 0;
                unreadMsgPrefs.edit().putInt(unreadMsgKey, unreadCounselCount).commit();
                EventBus.post("UNREAD_MSG_COUNT_HAS_CHANGED");
                j langInfo = new j();
                langInfo.a = getString(R.string.lesson_home_page);
                langInfo.g = Config.HOME_PAGE_URL;
                XiaonengUtil.setChatParams(langInfo);
                XiaonengUtil.startChat(this, getString(R.string.lesson_home_page));
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("from", "courseMainPage");
                MobclickAgent.onEvent(this, "COUNCEL_CLICK", map);
                break;
        }
    }


    private void loadAdvertisement() {
        AdvertisementRequest adRequest = new AdvertisementRequest(adType, adLocation, adCount, adEnabled, adKind);
        postAction(adRequest, new RequestCallback<Advertisement>() {

            @Override
            public void onSuccess(Advertisement data) {
                // Home ad items are shown only after the Advertisement reports them loaded. The
                // listener then detaches itself and hands the ad to showAdDialog unless the
                // activity is finishing. A null result, empty items or any failure show nothing.
                if (HomeActivty.this.isFinishing() || data == null) {
                    return;
                }
                List<Advertisement.AdvertisementItem> itemList = data.getItems();
                if (itemList != null && itemList.size() > 0) {
                    data.setiLoadAdListener(new ILoadAdListener() {

                        @Override
                        public void onLoaded(Advertisement mainAdvertisement) {
                            if (HomeActivty.this.isFinishing()) {
                                return;
                            }
                            mainAdvertisement.setiLoadAdListener(null);
                            showAdDialog(mainAdvertisement);
                        }

                        @Override
                        public void onLoadFailed() {

                        }
                    });
                }
            }

            @Override
            public void onFail(RequestCallback.RequestError error) {

            }
        });
    }

    private void showAdDialog(final Advertisement data) {
        // The dialog is skipped when the previous ad for this user had the same number of items
        // and every one of them reappears by id; otherwise the new ad replaces the cached one and
        // is shown. For example, cached ids {1,2} against new {2,1} remove both and return, while
        // new {1,3} leave {2}, so the ad is cached and shown. A different item count skips the
        // comparison.
        if (data == null || data.getItems() == null || data.getItems().size() <= 0) {
            return;
        }
        long uid = AssistModule.INSTANCE.getUserState().getUserId();
        ObjectCache<Long, Advertisement> bannerCache = new ObjectCache<Long, Advertisement>(this,
                "AD_BANNER", Advertisement.class);
        //判断和上次广告位数量是否相同
        Advertisement lastAd = bannerCache.get(uid);
        if (lastAd != null && lastAd.getItems().size() == data.getItems().size()) {
            //上一次广告位 items
            List<Advertisement.AdvertisementItem> lastItems = lastAd.getItems();
            if (lastItems != null && lastItems.size() > 0) {
                //当前广告位 item
                List<Advertisement.AdvertisementItem> itemList = data.getItems();
                //当前广告位 item id
                List<Integer> currentIds = new ArrayList<Integer>();
                if (itemList != null && itemList.size() > 0) {
                    for (Advertisement.AdvertisementItem item : itemList) {
                        currentIds.add(item.getId());
                    }
                    Iterator<Advertisement.AdvertisementItem> iterator = lastItems.iterator();
                    while (iterator.hasNext()) {
                        if (currentIds.contains(iterator.next().getId())) {
                            iterator.remove();
                        }
                    }
                    if (lastItems == null || lastItems.size() <= 0) {
                        return;
                    }
                }
            }
        }
        bannerCache.put(uid, data);
        if (!isFinishing()) {
            DialogUtils.showDialog(getSupportFragmentManager(), new DialogUtils.DialogCreator<DialogFragment>() {

                @Override
                public DialogFragment create() {
                    // The ad reaches the dialog as a Serializable argument under "advertisement",
                    // so it comes back with the fragment after re-creation.
                    AdvertisementDialogFragment dialogFragment = new AdvertisementDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("advertisement", data);
                    dialogFragment.setArguments(bundle);
                    return dialogFragment;
                }
            }, "");
        }
    }


    private void handlePushJump() {
        // Acts once per push: activityId is removed before use, and the umeng_message extra is
        // then dropped from the intent. Logged-out users go to GuideActivity whatever the id.
        // Otherwise 1, 4 and 5 check the first, second or third tab if it is visible, and 4 also
        // posts a positive liveId as MESSAGE_PUSH_LIVE_ID. 6 to 9 start MyErrowQuestionActivity,
        // MyCollectionActivity, MyMsgActivity and SettingActivity, and other ids do nothing.
        if (pushBundle != null && pushBundle.getInt("MESSAGE_PUSH_CUSTOM_ACTION", -1) > 0) {
            int type = pushBundle.getInt("activityId", -1);
            if (type > 0) {
                int activityId = pushBundle.getInt("activityId");
                pushBundle.remove("activityId");
                boolean isLogin = AssistModule.INSTANCE.getUserState().isLoggedIn();
                Class<?> target = null;
                if (!isLogin) {
                    target = GuideActivity.class;
                } else {
                    switch (activityId) {
                        case 1:
                            if (radioButton1.getVisibility() == View.VISIBLE) {
                                radioButton1.setChecked(true);
                            }
                            break;
                        case 4:
                            if (radioButton2.getVisibility() == View.VISIBLE) {
                                radioButton2.setChecked(true);
                                if (pushBundle.getInt("liveId", -1) > 0) {
                                    EventBus.post("MESSAGE_PUSH_LIVE_ID", pushBundle.getInt("liveId"));
                                }
                            }
                            break;
                        case 5:
                            if (radioButton3.getVisibility() == View.VISIBLE) {
                                radioButton3.setChecked(true);
                            }
                            break;
                        case 6:
                            target = MyErrowQuestionActivity.class;
                            break;
                        case 7:
                            target = MyCollectionActivity.class;
                            break;
                        case 8:
                            target = MyMsgActivity.class;
                            break;
                        case 9:
                            target = SettingActivity.class;
                            break;
                    }
                }

                if (target != null) {
                    Intent intent = new Intent(this, target);
                    startActivity(intent);
                }
                getIntent().removeExtra("umeng_message");
            }
        }
    }

    private void loadPersonalInfo() {
        // Needs the network. On success it stamps the profile with the current user id, stores it
        // under personalInfoCacheKey and fetches the counsel user id, so the chat login picks up
        // the new nickname.
        if (NetworkUtil.isNetworkAvailable(this)) {
            PersonalInfoRequest request = new PersonalInfoRequest();
            postAction(request, new RequestCallback<PersonalInfo>() {

                @Override
                public void onSuccess(PersonalInfo data) {
                    if (data == null || AssistModule.INSTANCE.getUserState() == null) {
                        return;
                    }
                    data.setUid(AssistModule.INSTANCE.getUserState().getUserId());
                    personalInfoCache.put(personalInfoCacheKey, data);
                    fetchCounselUserId();
                }

                @Override
                public void onFail(RequestCallback.RequestError error) {
                }
            });
        }
    }

    private void initPersonalInfoCache() {
        // The key is PERSONAL_INFO_CACHE_ plus the user id, for example PERSONAL_INFO_CACHE_42, so
        // each account has its own entry in the shared cache.
        personalInfoCacheKey = "PERSONAL_INFO_CACHE_" + AssistModule.INSTANCE.getUserState().getUserId();
        personalInfoCache = new ObjectCache<>(AppContextUtil.getContext()
                , "PERSONAL_INFO_CACHE", PersonalInfo.class);
    }

    /**
     * Refetches the profile after a picture change, so the cache and the chat visitor name follow
     * it.
     */
    @ReceiveEvents(name = {"person_pic_changed"})
    private void onPersonPicChanged() {
        loadPersonalInfo();
    }

    @ReceiveEvents(name = {"remove_live_fragment"})
    private void onRemoveLiveFragment() {
        // The sticky event is cleared first so it is not delivered again. Every LessonFragment or
        // PurchaseCarFragment is then removed, and the next check of the middle tab builds a new
        // one through getItem.
        EventBus.clearStickyEvents(new String[]{"remove_live_fragment"});
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment f : fragments) {
                if (f instanceof LessonFragment || f instanceof PurchaseCarFragment) {
                    fragmentManager.beginTransaction().remove(f).commit();
                }
            }
        }
    }

    private boolean shouldShowMineBadge() {
        // True only with at least one unread counsel message and the MineCounsel online switch set
        // to on. For example, 2 unread with the switch off gives false.
        return unreadCounselCount >= 1 && "on".equals(OnlineConfigUtil.getValue("MineCounsel"));
    }

    /**
     * Handles the NEW_COURSE_CREATE_TIME_CACHE event by logging its flag and posting
     * IS_NET_WORK_AVAILABLE as a sticky event.
     */
    @ReceiveEvents(name = {"NEW_COURSE_CREATE_TIME_CACHE"})
    private void isNetWorkAvailable(boolean isNetWorkAvailable) {
        Log.i("dev_log", "isNetWorkAvailable:" + isNetWorkAvailable);
        EventBus.postSticky("IS_NET_WORK_AVAILABLE");
    }

    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every connectivity broadcast, whether connect or disconnect, is forwarded on the
            // bus. The event carries no state, so handlers have to query the network themselves.
            EventBus.post("IS_NET_WORK_AVAILABLE");
        }

    }

    private void registerConnectivityReceiver() {
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
    }

    private class TimeSetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            syncServerTime();
        }
    }

    private void registerTimeSetReceiver() {
        timeSetReceiver = new TimeSetReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        registerReceiver(timeSetReceiver, filter);
    }

    /**
     * Stores the server clock minus the local clock in AssistSession. For example, server 12:00:05
     * against local 12:00:00 gives +5000. The same request is repeated on ACTION_TIME_CHANGED, so
     * a user clock change updates the difference. A response with no time, or one that can't be
     * read, leaves the old value.
     */
    private void syncServerTime() {
        ServerTimeRequest request = new ServerTimeRequest();
        postAction(request, new RequestCallback<BaseEntry<ServerTime>>() {

            @Override
            public void onSuccess(BaseEntry<ServerTime> data) {
                if (data == null || data.getData() == null) {
                    return;
                }
                Date date = DateUtil.parse(data.getData().getServerTime());
                if (date == null) {
                    return;
                }
                long diff = date.getTime() - System.currentTimeMillis();
                AssistSession.getInstance().setTimeDiff(diff);
            }

            @Override
            public void onFail(RequestCallback.RequestError error) {
            }
        });
    }

    /**
     * Chat SDK listener kept as a static class that reaches the activity through a WeakReference,
     * so the SDK's reference does not keep a finished activity alive. Callbacks do nothing once
     * the activity has been collected. Only two handlers below have bodies.
     */
    private static class XiaonengListener implements cn.xiaoneng.l.d {
        WeakReference<HomeActivty> activityRef;

        public XiaonengListener(HomeActivty activity) {
            activityRef = new WeakReference<HomeActivty>(activity);
        }

        @Override
        public void a(int type, int count, String firstContent, String contenttype, String time, String q, String comment, String xncid) {
        }

        @Override
        public void a(String fileUrl, String thumbnailUrl) {
        }

        @Override
        public void a(int m) {
        }

        @Override
        public void a(boolean timely, String message, String pageurl, String waittime, String tnick, long lastsenttime) {
            // Plays the new-message sound when timely is false and initChatSupport has loaded a
            // ringtone.
            HomeActivty activity = activityRef.get();
            if (activity != null && activity.ringtone != null && !timely) {
                activity.ringtone.play();
            }
        }

        @Override
        public void a(int type, String content) {
        }

        @Override
        public void a(String xnuserid, String histime, String skillId, String xnNick, int amount) {
            // Unread-count callback. The work is posted to the UI thread through a view, and the
            // count is stored and announced as a sticky UNREAD_MSG_COUNT_HAS_CHANGED event. A
            // non-zero count with counsel not switched off clears a visible new-feature dot and
            // its stored flag, and shows the number while LessonFragment is current. Zero or
            // switched off hides the number. The mine dot is only turned on here, never off.
            final HomeActivty activity = activityRef.get();
            if (activity != null) {
                final int unreadMsgCount = amount;
                activity.mtvUnRreadMsgCount.post(new Runnable() {

                    @Override
                    public void run() {
                        if (activity != null) {
                            activity.unreadCounselCount = unreadMsgCount;
                            activity.unreadMsgPrefs.edit().putInt(activity.unreadMsgKey, activity.unreadCounselCount).commit();
                            EventBus.postSticky("UNREAD_MSG_COUNT_HAS_CHANGED");
                            if (unreadMsgCount != 0 && !"off".equals(AssistSession.getInstance().getCounselSwitch())) {
                                if (activity.mIvCounselRd.getVisibility() == View.VISIBLE) {
                                    activity.mIvCounselRd.setVisibility(View.GONE);
                                    activity.counselRedDot = false;
                                    activity.counselPrefs.edit()
                                            .putBoolean(activity.counselNewFeatureKey, activity.counselRedDot).commit();
                                }
                                if (activity.currentFragment instanceof LessonFragment) {
                                    activity.mtvUnRreadMsgCount.setVisibility(View.VISIBLE);
                                    activity.mtvUnRreadMsgCount.setText(unreadMsgCount + "");
                                }
                            } else {
                                activity.mtvUnRreadMsgCount.setVisibility(View.GONE);
                            }
                            if (activity.shouldShowMineBadge()) {
                                activity.radioButton3.showRedDot(true);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 加载引导页广告
     * */
    private void loadSplashAd() {
        // Each successful request first clears the splash_ad_url entry, then stores the splash ad
        // only once it reports loaded. A null result, empty items or a load failure leave the
        // entry empty, and a failed request keeps the previous entry.
        final ObjectCache<String, Advertisement> adCache = new ObjectCache<String, Advertisement>(this,
                "AD_BANNER", Advertisement.class);
        AdvertisementRequest adRequest = new AdvertisementRequest(adType, adLocation, adCount, adEnabled, splashAdKind);
        postAction(adRequest, new RequestCallback<Advertisement>() {

            @Override
            public void onSuccess(Advertisement data) {
                adCache.put("splash_ad_url", null);
                if (data == null) {
                    return;
                }
                List<Advertisement.AdvertisementItem> itemList = data.getItems();
                if (itemList != null && itemList.size() > 0) {
                    data.setiLoadAdListener(new ILoadAdListener() {

                        @Override
                        public void onLoadFailed() {
                        }

                        @Override
                        public void onLoaded(Advertisement mainAdvertisement) {
                            adCache.put("splash_ad_url", mainAdvertisement);
                        }
                    });
                }
            }

            @Override
            public void onFail(RequestCallback.RequestError error) {
            }
        });
    }

    @ReceiveEvents(name = {"JUMP_COURSE_DETAIL"})
    private void jump2CourseDetails(final CourseJumpInfo courseJumpInfo) {
        // The sticky event is cleared so it fires once. Purchased courses open the study
        // navigator, and others open the detail screen with id and title. A null answer does
        // nothing, and a failure shows its message.
        EventBus.clearStickyEvents(new String[]{"JUMP_COURSE_DETAIL"});
        CoursePurchasedRequest request = new CoursePurchasedRequest(courseJumpInfo.getCourseId());
        postAction(request, new RequestCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean isPurchase) {
                if (isPurchase == null) {
                    return;
                }
                if (isPurchase) {
                    CourseStudyNavigator.open(HomeActivty.this, courseJumpInfo.getCourseId(), courseJumpInfo.getTitle(), courseJumpInfo.getImageUrl(), null);
                } else {
                    Intent it = new Intent(HomeActivty.this, CourseDetailActivity.class);
                    it.putExtra("COURSE_ID", courseJumpInfo.getCourseId());
                    it.putExtra("COURSE_TITLE", courseJumpInfo.getTitle());
                    startActivity(it);
                }
            }

            @Override
            public void onFail(RequestCallback.RequestError error) {
                showMessage(error.getMessage());
            }
        });
    }

    @ReceiveEvents(name = {"FROM_SPLASH_AD"})
    private void jump2AdActivity(Advertisement.AdvertisementItem item) {
        // Third-web-view items go to whatever app handles ACTION_VIEW for the URI; other items
        // open in AdvertisementActivity. A /lucky/home link gets the access token appended, with &
        // when the URL contains aid and ? otherwise. For example, .../lucky/home?aid=3 becomes
        // .../lucky/home?aid=3&accessToken=T.
        EventBus.clearStickyEvents(new String[]{"FROM_SPLASH_AD"});

        if (item == null) {
            return;
        }
        String url = item.getLinkUrl();
        Uri uri = Uri.parse(url);
        if (item.isThirdWebView()) {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else {
            if (url.contains("/lucky/home")) {
                StringBuilder sb = new StringBuilder();
                if (url.contains("aid")) {
                    sb.append(url).append("&accessToken=").append(AssistModule.INSTANCE.getUserState().getAccessToken());
                } else {
                    sb.append(url).append("?accessToken=").append(AssistModule.INSTANCE.getUserState().getAccessToken());
                }
                url = sb.toString();
            }
            Intent it = new Intent(this, AdvertisementActivity.class);
            it.putExtra("title", item.getTitle());
            it.putExtra("url", url);
            startActivity(it);
        }
    }


    private void fetchCourseSetting() {
        // Sends a course setting request for lessonType. Neither the result nor a failure is read
        // here.
        CourseSettingRequest request = new CourseSettingRequest(lessonType);
        postAction(request, new RequestCallback<None>() {
            @Override
            public void onSuccess(None data) {

            }

            @Override
            public void onFail(RequestCallback.RequestError error) {

            }
        });
    }

    /**
     * Loads the stored live schedules for the current user. remindLive decides whether they are
     * scheduled or cancelled. An empty result changes nothing. The loader uses the id from
     * generateLoaderId, taken in afterCreate before the first call.
     */
    private void loadLiveSchedules() {
        // Selection is uid equal to the current user id.
        String where = SelectionBuilder.whereEquals("uid");
        String[] param = new String[]{"" + AssistModule.INSTANCE.getUserState().getUserId()};
        getSupportLoaderManager().restartLoader(
                loaderId,
                null,
                new BasicListLoader<>(LiveCourseSchedules.class,
                        new LoadListener<List<LiveCourseSchedules>>() {
                            @Override
                            public void onLoaded(List<LiveCourseSchedules> coursesList) {
                                if (coursesList == null || coursesList.size() <= 0) {
                                    return;
                                }
                                // remindLive is read when the load finishes, not when it was
                                // started.
                                if (remindLive) {
                                    scheduleLiveAlarms(coursesList);
                                } else {
                                    cancelLiveAlarms(coursesList);
                                }
                            }
                        }).setSelection(where, param));
    }

    /**
     * 设置直播提醒
     */
    private void scheduleLiveAlarms(List<LiveCourseSchedules> coursesList) {
        if (coursesList == null || coursesList.size() <= 0) {
            return;
        }
        Observable.from(coursesList).subscribe(new Action1<LiveCourseSchedules>() {
                @Override
                public void call(LiveCourseSchedules liveCourse) {
                    // Courses already marked as scheduled are skipped, and the course is marked
                    // after its alarm is set so later passes skip it too. The alarm goes off
                    // 300000 ms (5 minutes) before the start, measured against server time. Lives
                    // less than 5 minutes away get no alarm.
                    if (!liveCourse.isSetAlarm()) {
                        long beginTime = DateUtil.toMillis(liveCourse.getBeginTime());
                        long serverTime = AssistSession.getInstance().getServerTime();
                        if (beginTime - serverTime >= 300000) {
                            // The server-time gap is applied to the local clock. For example, a
                            // live starting 1200000 ms after server now triggers at local now +
                            // 900000, which is 15 minutes.
                            long triggertAtTime = System.currentTimeMillis() + (beginTime - serverTime - 300000);
                            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            Intent intent = new Intent(HomeActivty.this, RecentLiveCourseRemindService.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("RECENT_LIVE_COURSE_REMIND", liveCourse);
                            intent.putExtras(bundle);
                            intent.setAction(getPackageName() + ".recent_course_live_remind");
                            // The live id is the request code, so each live has its own
                            // PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras.
                            alarmManager.set(AlarmManager.RTC, triggertAtTime, PendingIntent.getService(HomeActivty.this, liveCourse.getLiveId(), intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT));
                            liveCourse.setIsSetAlarm(true);
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
    }

    /**
     * 取消直播提醒
     */
    private void cancelLiveAlarms(List<LiveCourseSchedules> coursesList) {
        if (coursesList == null || coursesList.size() <= 0) {
            return;
        }
        // Rebuilds the same action, component and live-id request code used when scheduling, so
        // the PendingIntent matches and cancel removes it; extras play no part in the match. Each
        // course is marked unscheduled and saved, and the reminder service is stopped after the
        // loop.
        int length = coursesList.size();
        for (int i = 0; i < length; i++) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(this, RecentLiveCourseRemindService.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("RECENT_LIVE_COURSE_REMIND", coursesList.get(i));
            intent.putExtras(bundle);
            intent.setAction(getPackageName() + ".recent_course_live_remind");
            alarmManager.cancel(PendingIntent.getService(this, coursesList.get(i).getLiveId(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
            coursesList.get(i).setIsSetAlarm(false);
            coursesList.get(i).save();
        }
        stopService(new Intent(this, RecentLiveCourseRemindService.class));
    }


    @ReceiveEvents(name = {"MIN_COUNSEL_HAS_CLICKED"})
    public void setUnreadCounselMsgCount() {
        // MIN_COUNSEL_HAS_CLICKED only hides the count text. unreadCounselCount and its stored
        // value stay as they are.
        mtvUnRreadMsgCount.setVisibility(View.GONE);
    }


    private void fetchCounselUserId() {
        // Fetches the counsel user id on an io thread and starts chat support with it on the main
        // thread. A null value or an error leaves chat support untouched.
        UserIdApi.fetchCounselUserId().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ValueOfUserId>() {
                @Override
                public void call(ValueOfUserId valueOfUserId) {
                    if (valueOfUserId != null) {
                        initChatSupport(valueOfUserId.getUserIdOfXNCounsel());
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
    }
}
