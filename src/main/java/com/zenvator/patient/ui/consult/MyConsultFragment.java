/*
 * Builds the patient consult home screen: a looping banner carousel, three shortcut entries, the
 * user's doctors, recommended doctors, one recommended organization and an article list.
 * loadConsultData fills every section from one home-page request, both from initEvents and on
 * pull-to-refresh. onStart re-requests only the doctor list and the recommended organization. The
 * banner adapter pads its list with a copy of the last image in front and a copy of the first at
 * the end. A Timer posts to bannerHandler every five seconds to advance the pager, and the page
 * listener jumps off the padded ends so the loop looks endless.
 */
package com.zenvator.patient.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.model2.Article;

import app.api.HomeOrgInfoRequest;
import app.api.PatientHomePageRequest;
import app.article.adapter.ArticleAdapter;
import app.model.BannerImage;
import app.model.DoctorInfo;
import app.model.OrgInfo;
import app.userconfig.UserConfig;

import api.ApiRequest;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenvator.base.BaseFragment;
import com.zenvator.base.LoadUrlActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.org.OrgDetailActivity;
import com.zenvator.patient.ui.org.RecommendDoctorDetailActivity;
import com.zenvator.ui.article.ArticleTextActivity;
import com.zenvator.ui.article.ArticleVideoActivity;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.widget.CircleFlowIndicator;

import screenscale.ScreenScaleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Views are bound in initViews, the level labels are read and the first load started in
 * initEvents, and listeners are wired in initData. Each adapter is created once and refilled by
 * clear-then-add on every response.
 */
public class MyConsultFragment extends BaseFragment {
    /**
     * Level labels read from R.array.org_level_text in initEvents. Both success callbacks index
     * into this array, so it must be loaded before any response is handled.
     */
    private String[] orgLevelTexts;
    /**
     * Short name of the last recommended organization shown, sent as orgName when a recommended
     * doctor is opened. It stays null until a response carries an organization with a non-empty
     * id.
     */
    private String selectedOrgName;

    private SmartRefreshLayout refreshLayout;
    
    private View bannerLayout;
    private ViewPager bannerPager;
    private BannerPagerAdapter bannerAdapter;
    private CircleFlowIndicator bannerIndicator;
    
    /**
     * Set up by startBannerTimer and cancelled by stopBannerTimer, with bannerScheduled telling
     * whether they are live. A cancelled java.util.Timer cannot be scheduled again, so each start
     * builds a new Timer and task.
     */
    private Timer bannerTimer;
    private TimerTask bannerTimerTask;
    private boolean bannerScheduled;

    private View functionCzysView;
    private View functionJjjzView;
    private View functionDyfzView;

    private View myDoctorTitleView;
    private RecyclerView myDoctorList;
    private MyDoctorAdapter myDoctorAdapter;

    private View recommendDocLayout;
    private View recommendDoctorTitleView;
    private ListView recommendDocList;
    private RecommendDoctorAdapter recommendDocAdapter;

    private View orgLayout;
    private View orgTitleView;
    private View orgContentView;
    private ImageView orgLogoView;
    private TextView orgShortNameView;
    private TextView orgLevelView;
    private GridView orgServiceGrid;
    private OrgInfo recommendOrg;
    private OrgServiceAdapter orgServiceAdapter;

    private View articleLayout;
    private View articleTitleView;
    private ListView articleListView;
    private ArticleAdapter articleAdapter;

    /**
     * Receives the empty message that the timer task sends from the Timer's background thread. It
     * moves the pager on the thread whose Looper this Handler took when the fragment was built, so
     * the timer thread never touches views.
     */
    private Handler bannerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A single banner is not padded, so there is nothing to rotate. With three banners the
            // padded count is 5: from page 3 it moves to 4, the copy of the first image, and the
            // page listener then jumps back to 1.
            if (bannerAdapter.getCount() > 1) {
                int currentItem = (bannerPager.getCurrentItem() + 1) % bannerAdapter.getCount();
                bannerPager.setCurrentItem(currentItem);
            }
            return false;
        }
    });
    /**
     * Used by BannerPagerAdapter.setBanners to inflate banner images. It is assigned at the end of
     * initViews, so banners can only be built after that.
     */
    private LayoutInflater inflater;
    /**
     * Tab host of the host activity, found by android.R.id.tabhost. It is null when the activity
     * has none, and the article title click checks for that.
     */
    private FragmentTabHost tabHost;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_consult;
    }

    @Override
    protected void initViews() {
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_view);
        
        bannerLayout = findView(R.id.banner_layout);
        bannerPager = (ViewPager) findView(R.id.banner_viewpager);
        // Pauses auto-rotation while a finger is down or moving, and restarts it on release or
        // cancel. Returning false leaves the event to the pager, so swiping still works. Repeated
        // MOVE events cost little, because stopBannerTimer returns at once when nothing is
        // scheduled.
        bannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        startBannerTimer();
                        break;
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        stopBannerTimer();
                        break;
                }
                return false;
            }
        });
        bannerAdapter = new BannerPagerAdapter();
        bannerPager.setAdapter(bannerAdapter);
        bannerIndicator = (CircleFlowIndicator) findView(R.id.cfi_banner);

        functionCzysView = findView(R.id.function_czys);
        functionJjjzView = findView(R.id.function_jjjz);
        functionDyfzView = findView(R.id.function_dyfz);

        myDoctorTitleView = findView(R.id.my_doctor_title);
        myDoctorList = (RecyclerView) findView(R.id.my_doctor_listview);
        // My doctors scroll sideways in a single row.
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        myDoctorList.setLayoutManager(llm);
        myDoctorAdapter = new MyDoctorAdapter(getContext());
        myDoctorList.setAdapter(myDoctorAdapter);
        
        recommendDocLayout = findView(R.id.recommend_doc_layout);
        recommendDoctorTitleView = findView(R.id.recommend_doctor_title);
        recommendDocList = (ListView) findView(R.id.recommend_doc_listview);
        recommendDocAdapter = new RecommendDoctorAdapter(getContext());
        recommendDocList.setAdapter(recommendDocAdapter);

        orgLayout = findView(R.id.org_layout);
        orgTitleView = findView(R.id.org_title);
        orgContentView = findView(R.id.org_content);
        orgLogoView = (ImageView) findView(R.id.org_logo);
        orgShortNameView = (TextView) findView(R.id.org_short_name);
        orgLevelView = (TextView) findView(R.id.org_level);
        orgServiceGrid = (GridView) findView(R.id.org_service);
        /* 推荐机构的服务：不可用*/
        orgServiceGrid.setClickable(false);
        orgServiceGrid.setPressed(false);
        orgServiceGrid.setEnabled(false);

        orgServiceAdapter = new OrgServiceAdapter(getContext());
        orgServiceGrid.setAdapter(orgServiceAdapter);

        articleLayout = findView(R.id.article_layout);
        articleTitleView = findView(R.id.article_title);
        articleListView = (ListView) findView(R.id.article_listview);
        articleAdapter = new ArticleAdapter(getContext());
        articleListView.setAdapter(articleAdapter);

        tabHost = (FragmentTabHost) getActivity().findViewById(android.R.id.tabhost);
        inflater = LayoutInflater.from(getContext());
    }

    @Override
    protected void initEvents() {
        // Read before the first request is started, so the level lookup in the callbacks has
        // labels to index.
        orgLevelTexts = getContext().getResources().getStringArray(R.array.org_level_text);
        loadConsultData();
    }

    @Override
    protected void initData() {
        // Pull-to-refresh reruns the full home-page request. Both of its callbacks close the
        // refresh header, passing false on failure.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadConsultData();
            }
        });
        bannerPager.addOnPageChangeListener(new BannerPageChangeListener());

        // One listener serves the shortcut entries and the section titles, telling them apart by
        // the identity of the clicked view. A view that matches no branch does nothing.
        View.OnClickListener ocl_ = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == functionCzysView) {
                    startActivity(new Intent(getContext() , AddDoctorActivity.class));
                } else if (v == functionJjjzView) {
                    startActivity(new Intent(getContext() ,JZActivity.class));
                } else if (v == functionDyfzView) {
                    startActivity(new Intent(getContext() ,DYActivity.class));
                } else if (v == myDoctorTitleView) {
                    //我的医生
                    Intent i = new Intent(getContext(), MyDoctorActivity.class);
                    i.putExtra("addable", true);
                    startActivity(i);
                } else if (v == recommendDoctorTitleView) {
                    startActivity(new Intent(getContext(), RecommendDoctorDetailActivity.class));
                } else if (v == orgTitleView) {
                    Intent i = new Intent(getContext(), MyOrgListActivity.class);
                    startActivity(i);
                } else if (v == orgContentView) {
                    // recommendOrg is assigned only in the branch of a success callback that also
                    // shows orgLayout. Until such a response arrives it is null.
                    Intent i = new Intent(getContext(), OrgDetailActivity.class);
                    i.putExtra("orgId", recommendOrg.getOrgId());
                    i.putExtra("name", recommendOrg.getOrgShortName());
                    i.putExtra("logo", recommendOrg.getOrgLogo());
                    startActivity(i);
                }  else if (v == articleTitleView) {
                    // Switches the host to the tab at index 3. When the activity has no tab host,
                    // the click does nothing.
                    if (tabHost != null) {
                        tabHost.setCurrentTab(3);
                    }
                }
            }
        };
        functionCzysView.setOnClickListener(ocl_);
        functionJjjzView.setOnClickListener(ocl_);
        functionDyfzView.setOnClickListener(ocl_);
        myDoctorTitleView.setOnClickListener(ocl_);
        recommendDoctorTitleView.setOnClickListener(ocl_);
        recommendDocList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the tapped recommended doctor together with the short name of the
                // organization currently shown. That name may still be null if no organization has
                // loaded.
                DoctorInfo doctorInfo = (DoctorInfo) parent.getItemAtPosition(position);
                Intent intent = new Intent(getContext(), DoctorInfoActivity.class);
                intent.putExtra("doctor_bean", doctorInfo);
                intent.putExtra("orgName", selectedOrgName);
                startActivity(intent);
            }
        });
        orgTitleView.setOnClickListener(ocl_);
        orgContentView.setOnClickListener(ocl_);
        articleTitleView.setOnClickListener(ocl_);
        orgContentView.setOnClickListener(ocl_);
        articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Article article = (Article) parent.getItemAtPosition(position);
                // Records the article id as read in the adapter before opening it. onResume
                // reloads the adapter when the user comes back.
                articleAdapter.addReadId(article.getArticleId());
                Intent intent = new Intent();
                intent.putExtra("articleId", article.getArticleId());
                int articleType = article.getType();
                // 0: 图文, 1: 视频
                if (articleType == 0) {
                    intent.setClass(getContext(), ArticleTextActivity.class);
                } else if (articleType == 1) {
                    intent.setClass(getContext(), ArticleVideoActivity.class);
                }
                // Types other than 0 and 1 leave the intent without a target class, so nothing is
                // started.
                if (intent.getComponent() != null) {
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, focus moves to the refresh layout and the article adapter is reloaded
        // after returning from an opened article.
        refreshLayout.setFocusable(true);
        refreshLayout.setFocusableInTouchMode(true);
        refreshLayout.requestFocus();

        articleAdapter.reload();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the rotation that onStop paused. Each start re-fetches only the doctor list and
        // the recommended organization; banners, recommended doctors and articles keep what the
        // last full load gave them.
        startBannerTimer();

        ApiRequest<Map<String, Object>> request = new HomeOrgInfoRequest(getContext());
        request.setCallback(new ApiRequest.RequestCallback2<Map<String, Object>>() {
            @Override
            public void onSuccess(String messageId, String message, Map<String, Object> obj) {
                List<DoctorInfo> doctorInfos = (List<DoctorInfo>) obj.get("doctorList");
                // Clearing first means a missing or empty doctorList leaves only the add-doctor
                // placeholder item.
                myDoctorAdapter.clear();
                if (doctorInfos != null && !doctorInfos.isEmpty()) {
                    myDoctorAdapter.addDoctors(doctorInfos);
                }
                
                // Services are cleared even when no organization comes back, so an old service
                // list cannot remain in the adapter.
                orgServiceAdapter.clear();
                OrgInfo recommendOrgInfo = (OrgInfo) obj.get("recommendOrg");
                if (recommendOrgInfo != null
                        && !TextUtils.isEmpty(recommendOrgInfo.getOrgId())) {
                    recommendOrg = recommendOrgInfo;
                    selectedOrgName = recommendOrg.getOrgShortName();
                    orgLayout.setVisibility(View.VISIBLE);
                    BitmapUtils.displayImage(orgLogoView, recommendOrg.getOrgLogo(), R.drawable.yb_default_org);
                    orgShortNameView.setText(recommendOrg.getOrgShortName());
                    // A level that parses to, say, 2 shows orgLevelTexts[2] only when 2 is below
                    // the array length minus one. With five labels, levels 0 to 3 are shown.
                    // Larger values, and unparsable ones that fall to the -1 default, hide the
                    // label.
                    int lev = FormatUtils.parseIntOrDefault(recommendOrg.getOrgLevel(), -1);
                    if (lev >= 0 && lev < (orgLevelTexts.length - 1)) {
                        orgLevelView.setVisibility(View.VISIBLE);
                        orgLevelView.setText(orgLevelTexts[lev]);
                    } else {
                        orgLevelView.setVisibility(View.GONE);
                    }

                    String[] services = recommendOrg.getOrgService();
                    if (services != null) {
                        orgServiceAdapter.addAll(services);
                    }
                    // getCount is capped at three, but it is zero only when there are no services
                    // at all, so isEmpty hides the grid exactly when the organization lists none.
                    orgServiceGrid.setVisibility(orgServiceAdapter.isEmpty() ? View.GONE : View.VISIBLE);
                } else {
                    orgLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String messageId, String message, int code) {

            }
        });
        request.execute(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopBannerTimer();
    }

    /**
     * Cancels both the timer and its task and clears the flag. When nothing is scheduled it does
     * nothing, so onStop and a stream of touch events can call it freely.
     */
    private void stopBannerTimer() {
        if (bannerScheduled) {
            bannerTimer.cancel();
            bannerTimerTask.cancel();
            bannerScheduled = false;
        }
    }

    /**
     * A second call while scheduled returns at once, so onStart and touch release never stack two
     * timers. The first tick comes 5000 ms after the call, then one every 5000 ms.
     */
    public void startBannerTimer() {
        if (bannerScheduled) {
            return;
        }
        bannerTimer = new Timer();
        bannerTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread and only sends an empty message; the page change itself
                // happens in bannerHandler.
                bannerHandler.obtainMessage().sendToTarget();
            }
        };
        bannerTimer.schedule(bannerTimerTask, 5000, 5000);
        bannerScheduled = true;
    }

    /**
     * Full home-page load that replaces every section from one response and closes the refresh
     * header. On failure it shows the message as a toast, ends the refresh as failed, and leaves
     * every section with its earlier content.
     */
    private void loadConsultData() {
        ApiRequest<Map<String, Object>> request = new PatientHomePageRequest(getContext());
        request.setCallback(new ApiRequest.RequestCallback2<Map<String, Object>>() {
            @Override
            public void onFailure(String messageId, String message, int code) {
                showToast(message);                
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(String messageId, String message, Map<String, Object> result) {
                List<BannerImage> banners = (List<BannerImage>) result.get("imgList");
                // Drops the page views currently in the pager before new ones are built.
                // instantiateItem adds prebuilt views straight into this container.
                bannerPager.removeAllViews();
                if (banners != null && !banners.isEmpty()) {
                    bannerAdapter.setBanners(banners);
                    // With padding, the first real banner sits at index 1, so the pager starts
                    // there without animation; a single banner stays at index 0. The indicator
                    // counts only real banners: three banners give five pages but three dots.
                    if (bannerAdapter.getCount() > 1) {
                        bannerPager.setCurrentItem(1, false);
                    }
                    bannerIndicator.setCount(banners.size());
                    bannerIndicator.setSeletion(0);
                    bannerLayout.setVisibility(View.VISIBLE);
                } else {
                    bannerLayout.setVisibility(View.GONE);
                }

                List<DoctorInfo> doctorInfos = (List<DoctorInfo>) result.get("doctorList");
                myDoctorAdapter.clear();
                if (doctorInfos != null && !doctorInfos.isEmpty()) {
                    myDoctorAdapter.addDoctors(doctorInfos);
                }

                recommendDocAdapter.clear();
                List<DoctorInfo> recommendDocs = (List<DoctorInfo>) result.get("recommendDoc");
                if (recommendDocs != null && !recommendDocs.isEmpty()) {
                    recommendDocLayout.setVisibility(View.VISIBLE);
                    recommendDocAdapter.addAll(recommendDocs);
                } else {
                    recommendDocLayout.setVisibility(View.GONE);
                }

                orgServiceAdapter.clear();
                // Same organization handling as in onStart, but driven by the full home-page
                // response.
                OrgInfo recommendOrgInfo = (OrgInfo) result.get("recommendOrg");
                if (recommendOrgInfo != null
                        && !TextUtils.isEmpty(recommendOrgInfo.getOrgId())) {
                    recommendOrg = recommendOrgInfo;
                    selectedOrgName = recommendOrg.getOrgShortName();
                    orgLayout.setVisibility(View.VISIBLE);
                    BitmapUtils.displayImage(orgLogoView, recommendOrg.getOrgLogo(), R.drawable.yb_default_org);
                    orgShortNameView.setText(recommendOrg.getOrgShortName());
                    int lev = FormatUtils.parseIntOrDefault(recommendOrg.getOrgLevel(), -1);
                    if (lev >= 0 && lev < (orgLevelTexts.length - 1)) {
                        orgLevelView.setVisibility(View.VISIBLE);
                        orgLevelView.setText(orgLevelTexts[lev]);
                    } else {
                        orgLevelView.setVisibility(View.GONE);
                    }

                    String[] services = recommendOrg.getOrgService();
                    if (services != null) {
                        orgServiceAdapter.addAll(services);
                    }
                    orgServiceGrid.setVisibility(orgServiceAdapter.isEmpty() ? View.GONE : View.VISIBLE);
                } else {
                    orgLayout.setVisibility(View.GONE);
                }


                articleAdapter.clear();
                // Resets the list's checked-item state together with the old articles, before the
                // new ones are added.
                articleListView.clearChoices();
                List<Article> articles = (List<Article>) result.get("articleList");
                if (articles != null && !articles.isEmpty()) {
                    articleLayout.setVisibility(View.VISIBLE);
                    articleAdapter.addAll(articles);
                } else {
                    articleLayout.setVisibility(View.GONE);
                }

                // Only the success path ends the refresh as successful, then takes focus back to
                // the refresh layout as onResume does.
                refreshLayout.finishRefresh();
                refreshLayout.setFocusable(true);
                refreshLayout.setFocusableInTouchMode(true);
                refreshLayout.requestFocus();
            }
        });
        request.execute(false);
    }

    /**
     * Static, so it keeps its own Context for starting activities. It always has at least one
     * item: with no doctors, position 0 is an add-doctor entry, and with doctors no such entry is
     * added.
     */
    private static class MyDoctorAdapter extends RecyclerView.Adapter<MyDoctorAdapter.MyDoctorViewHolder> {
        private ArrayList<DoctorInfo> doctors = new ArrayList<DoctorInfo>();
        private Context context;
        private LayoutInflater inflater;

        public void clear() {
            doctors.clear();
            notifyDataSetChanged();
        }

        public void addDoctors(List<DoctorInfo> dios) {
            doctors.addAll(dios);
            notifyDataSetChanged();
        }

        /**
         * Returns null past the end of the list. Both binding and clicks treat null as the
         * add-doctor placeholder.
         */
        public DoctorInfo getDoctor(int position) {
            return position < doctors.size() ? doctors.get(position) : null;
        }

        @Override
        public MyDoctorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.item_my_consult_doctor, parent, false);
            final MyDoctorViewHolder holder = new MyDoctorViewHolder(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the holder is created,
                    // because the same holder is rebound to other positions as the row scrolls.
                    DoctorInfo doctor = getDoctor(holder.getLayoutPosition());
                    Intent intent = new Intent();
                    if (doctor == null) {
                        //添加医生
                        intent.setClass(context, AddDoctorActivity.class);
                    } else {
                        //我的医生->医生信息
                        intent.setClass(context, DoctorInfoActivity.class);
                        intent.putExtra("doctor_bean", doctor);
                    }
                    context.startActivity(intent);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(MyDoctorViewHolder holder, int position) {
            DoctorInfo doctor = getDoctor(position);
            if (doctor != null) {
                // The avatar URL comes from the shared UserConfig instance, because a static
                // nested class cannot call the fragment's getSession.
                String avatarUrl = UserConfig.getInstance().getDownloadUrl(
                        doctor.getId(), 1, doctor.getAvatar());
                BitmapUtils.displayImage(holder.avatarView,
                        avatarUrl, R.drawable.yb_default_doctor);
                holder.nameView.setText(doctor.getName());
                holder.onlineView.setVisibility(doctor.isOnline() ? View.VISIBLE : View.GONE);
            } else {
                // The placeholder shows the add-doctor drawable and label, and hides the online
                // marker left over from a recycled doctor item.
                BitmapUtils.displayImage(holder.avatarView, "", R.drawable.icon_add_doctor);
                holder.nameView.setText(R.string.add_doctor);
                holder.onlineView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // 显示添加医生图标
            return Math.max(doctors.size(), 1);
        }


        private MyDoctorAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        static class MyDoctorViewHolder extends RecyclerView.ViewHolder {
            private ImageView avatarView;
            private View onlineView;
            private TextView nameView;

            private MyDoctorViewHolder(final View itemView) {
                super(itemView);
                ScreenScaleUtils.scaleView(itemView);
                avatarView = (ImageView) itemView.findViewById(R.id.avatar);
                onlineView = itemView.findViewById(R.id.v_online);
                nameView = (TextView) itemView.findViewById(R.id.doctor_name);
            }
        }
    }

    /**
     * Reuses rows through convertView, with a holder stored in the view tag and created once per
     * inflated row. Every bind sets all five fields, so a recycled row shows nothing from its
     * earlier doctor.
     */
    private class RecommendDoctorAdapter extends ArrayAdapter<DoctorInfo> {
        private LayoutInflater inflater;

        public RecommendDoctorAdapter(Context context) {
            super(context, R.layout.item_recommend_doctor);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecommendDoctorViewHolder holder;
            if (convertView == null) {
                holder = new RecommendDoctorViewHolder();
                convertView = inflater.inflate(R.layout.item_recommend_doctor, parent, false);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.doctor_name);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.hospitalView = (TextView) convertView.findViewById(R.id.hospital_name);
                holder.roomView = (TextView) convertView.findViewById(R.id.room_name);
                convertView.setTag(holder);
                ScreenScaleUtils.scaleView(convertView);
            } else {
                holder = (RecommendDoctorViewHolder) convertView.getTag();
            }

            DoctorInfo doctor = getItem(position);
            // Unlike MyDoctorAdapter, this inner class builds the avatar URL through the
            // fragment's session.
            String url = getSession().getDownloadUrl(doctor.getId(), 1, doctor.getAvatar());
            BitmapUtils.displayImage(holder.avatarView, url, R.drawable.yb_default_doctor);
            holder.nameView.setText(doctor.getName());
            holder.titleView.setText(doctor.getTitle());
            holder.hospitalView.setText(doctor.getHospitalName());
            holder.roomView.setText(doctor.getRoomName());
            return convertView;
        }

        private class RecommendDoctorViewHolder {
            private ImageView avatarView;
            private TextView nameView;
            private TextView titleView;
            private TextView hospitalView;
            private TextView roomView;
        }
    }

    /**
     * Shows at most three services, however many the organization lists. Each cell's layout root
     * is itself the TextView that getView fills.
     */
    private class OrgServiceAdapter extends ArrayAdapter<String> {
        private LayoutInflater inflater;

        public OrgServiceAdapter(Context context) {
            super(context, R.layout.item_recommend_org_servcie);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            int count = super.getCount();
            // With five services this returns 3, so getView is never asked for positions 3 and 4.
            return count > 3 ? 3 : count;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_recommend_org_servcie, parent, false);
                ScreenScaleUtils.scaleView(convertView);
            }
            String service = getItem(position);
            ((TextView) convertView).setText(service);
            return convertView;
        }
    }

    /**
     * Keeps a padded banner list and one prebuilt ImageView per padded entry, in the same order.
     * Pages are served from that view list rather than inflated on demand.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        private List<BannerImage> banners = new ArrayList<BannerImage>();
        private List<ImageView> bannerViews = new ArrayList<ImageView>();

        /**
         * For [A, B, C] the list becomes [C, A, B, C, A], so swiping before A shows C and swiping
         * past C shows A. A single banner is not padded. A null or empty list leaves both lists
         * empty and the adapter with zero pages.
         */
        private void setBanners(List<BannerImage> banners_) {
            banners.clear();
            bannerViews.clear();
            if (banners_ != null && !banners_.isEmpty()) {
                banners.addAll(banners_);
                if (banners_.size() > 1) {
                    banners.add(0, banners_.get(banners_.size() - 1));
                    banners.add(banners_.get(0));
                }
            }
            for (int i = 0; i < banners.size(); i++) {
                ImageView imageView = (ImageView)inflater.inflate(
                        R.layout.item_banner, bannerPager, false);
                // The view id holds the padded index, and the click listener uses it to find its
                // banner. Each padded copy therefore opens the same target as the banner it
                // copies.
                imageView.setId(i);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BannerImage bannerImage = banners.get(v.getId());
                        Intent intent = new Intent();
                        // Target type is parsed with 0 as the default. Types 0 and 1 open the
                        // image link in LoadUrlActivity only when a link is set; 2 opens
                        // organization detail; 3 opens doctor detail. Any other value does
                        // nothing.
                        int targetType = FormatUtils.parseIntOrDefault(bannerImage.getTargetType(), 0);
                        switch (targetType) {
                            case 0:
                            case 1:
                                if (!TextUtils.isEmpty(bannerImage.getImgLink())) {
                                    intent.setClass(getContext(), LoadUrlActivity.class);
                                    intent.putExtra("url", bannerImage.getImgLink());
                                    startActivity(intent);
                                }
                                break;
                            case 2:
                                //机构详情
                                intent.setClass(getContext(), OrgDetailActivity.class);
                                intent.putExtra("orgId", bannerImage.getTargetId());
                                intent.putExtra("name", bannerImage.getTargetName());
                                startActivity(intent);
                                break;
                            case 3:
                                //医生详情
                                intent.setClass(getContext(), DoctorInfoActivity.class);
                                // The doctor passed on carries only the banner's target id and
                                // target name.
                                DoctorInfo doctorInfo = new DoctorInfo();
                                doctorInfo.setId(bannerImage.getTargetId());
                                doctorInfo.setName(bannerImage.getTargetName());
                                intent.putExtra("doctor_bean", doctorInfo);
                                startActivity(intent);
                                break;
                        }
                    }
                });
                BitmapUtils.displayImage(imageView, banners.get(i).getLoopImg(),R.drawable.yb_default_banner);
                bannerViews.add(imageView);
            }
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Hands out the prebuilt view for the position instead of inflating one. destroyItem
            // takes it out of the container, so it can be added again when the page comes back.
            ImageView imageView = bannerViews.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-create every page after
            // notifyDataSetChanged, so a new banner set replaces all the old views.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Keeps the loop seamless and the dots in step. Page indices count the padded list, while dot
     * indices count only real banners.
     */
    private class BannerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private int currentPosition;

        @Override
        public void onPageScrollStateChanged(int state) {
            // Jumps only once scrolling settles, after the animation has ended. With three banners
            // (five pages), settling on page 4, the copy of A, jumps to 1, and settling on page 0,
            // the copy of C, jumps to 3. Both jumps skip animation, so the same image stays on
            // screen.
            if (state == ViewPager.SCROLL_STATE_IDLE && bannerAdapter.getCount() > 1) {
                if (currentPosition == (bannerAdapter.getCount() - 1)) {
                    bannerPager.setCurrentItem(1, false);
                }
                if (currentPosition == 0) {
                    bannerPager.setCurrentItem(bannerAdapter.getCount() - 2, false);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Maps a padded page to a dot. With three dots, page 0 gives dot 2, page 4 gives dot
            // 0, and pages 1 to 3 give dots 0 to 2. next is incremented inside the second test, so
            // that test compares against the dot count plus one. A single banner has one page,
            // which maps to dot 0.
            int next = bannerIndicator.getCount();
            if (position == 0) {
                next = bannerIndicator.getCount() - 1;
            } else if (position == ++next) {
                next = 0;
            } else {
                next = position - 1;
            }
            bannerIndicator.setSeletion(next);
            // Stored for onPageScrollStateChanged, which reads it once the pager settles on this
            // page.
            currentPosition = position;
        }
    }
}
