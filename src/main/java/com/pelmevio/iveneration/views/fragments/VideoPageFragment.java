/*
 * Shows an ancestor's video memorial page: a background image, the ancestor's grayscale portrait
 * and details, and a grid of video thumbnails that open PlayerActivity. getInstance hands out a
 * new instance with the given arguments on every call. The inflated view is cached in self
 * and reattached on each onCreateView. updateInfo builds a VideoPagePresenter with the stored user
 * id, token and ancestorId, while handleVideoPageResult fills the views and the adapter's list and
 * closes the progress indicator. The host must be a NewMemoryActivity, because the click handlers
 * cast to it for the plan name and edit rights.
 */
package com.pelmevio.iveneration.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.pelmevio.iveneration.AppConstants;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.memory.Ancestor;
import com.pelmevio.iveneration.models.memory.Video;
import com.pelmevio.iveneration.models.memory.VideoPage;
import com.pelmevio.iveneration.models.memory.VideoPageResult;
import com.pelmevio.iveneration.presenters.VideoPagePresenter;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.ImgUtilis;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.NetUtils;
import com.pelmevio.iveneration.utilis.TextUtilis;
import com.pelmevio.iveneration.views.BaseFragment;
import com.pelmevio.iveneration.views.CustomGridView;
import com.pelmevio.iveneration.views.activities.NewMemoryActivity;
import com.pelmevio.iveneration.views.activities.PageSettingActivity;
import com.pelmevio.iveneration.views.activities.PlayerActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

public class VideoPageFragment extends BaseFragment {
    /**
     * Root view kept across onCreateView calls, so the page is inflated once and then reused.
     */
    private volatile View self;
    @BindView(R.id.iv_page) SimpleDraweeView ivPage;
    @BindView(R.id.iv_dead) SimpleDraweeView ivDead;
    @BindView(R.id.tv_dead) TextView tvDead;
    @BindView(R.id.gd_video) CustomGridView gdVideo;
    @BindView(R.id.fragment_video_scrollview) ScrollView mScrollView;
    @BindView(R.id.fragment_video_head_frame_parent) RelativeLayout mHeadFrameParent;
    @BindView(R.id.bn_setting) Button mSetting;
    private TextView bn_select_function;
    private VideoAdapter adapter;
    private Activity mActivity;
    private Activity mContext;
    /**
     * Most recent instance returned by getInstance; cleared when that fragment is destroyed.
     */
    private static VideoPageFragment instance;
    /**
     * Backing list shared with the adapter. handleVideoPageResult changes it in place, so the
     * adapter sees the new contents.
     */
    private List<Video> videos;
    private RestClient mRestClient;
    private String token;
    private int userId;
    private int ancestorId;
    private KProgressHUD mProgressbar;
    /**
     * Thumbnail edge length in pixels, computed in onCreateView and used as the decode size in
     * options.
     */
    private int photo_width;
    private ResizeOptions options;
    private final static int PICK_IMAGE_REQUEST = 1;
    /**
     * Set from the page result and passed to PageSettingActivity so it knows whether a background
     * exists.
     */
    private boolean hasBackground;

    /**
     * Public so that code outside this class can close the indicator created in onCreateView.
     */
    public void closeProgress() {
        CustomProgressBar.closeProgress(mProgressbar);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Creates a new instance under a class lock on every call and gives it extras as its
     * arguments, which onCreateView reads.
     */
    public static VideoPageFragment getInstance(Bundle extras) {
        synchronized (MemoryPageFragment.class) {
            instance = new VideoPageFragment();
        }

        if (instance != null){
            instance.setArguments(extras);
        }

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent on first use only; later calls reuse the same view tree.
        if (self == null) {
            self = inflater.inflate(R.layout.fragment_video, null);
        }

        // A cached view may still be attached to a container from an earlier creation. It must be
        // removed before it is returned, because a view can have only one parent.
        if (self.getParent() != null) {
            ((ViewGroup) self.getParent()).removeView(self);
        }

        ButterKnife.bind(this, self);

        mContext = this.getActivity();
        // getArguments must be non-null here; a missing "ancestorId" key yields -1.
        ancestorId = getArguments().getInt("ancestorId", -1);
        mProgressbar = CustomProgressBar.CustomProgressBar(mContext, "", false);
        // user_id and user_token come from Prefs with -1 and "" as defaults, and go to the
        // presenter in updateInfo.
        userId = Prefs.getInt("user_id", -1);
        token = Prefs.getString("user_token", "");

        // Starts from the full display width; on tablets it is replaced below by the grid's own
        // width.
        final DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;

        // On tablets, the header, setting button and grid are sized as fractions of the screen.
        // For a 1600x2560 screen, the head frame becomes 176 px wide and 232 px tall, the button
        // 544 px wide and 63 px tall with 22.05 px text, and the grid 1248 px wide.
        if(WorshipApplication.IS_TABLET){
            int screenWidth =  getResources().getDisplayMetrics().widthPixels;
            int screenHeight =  getResources().getDisplayMetrics().heightPixels;

            mHeadFrameParent.getLayoutParams().width = (int)(screenWidth*0.11f);
            mHeadFrameParent.getLayoutParams().height = (int)(mHeadFrameParent.getLayoutParams().width*1.32f);
            ((LinearLayout.LayoutParams)mHeadFrameParent.getLayoutParams()).topMargin = (int)(screenHeight*0.0547f);

            ((LinearLayout.LayoutParams)tvDead.getLayoutParams()).topMargin = (int)(screenHeight*0.01f);

            mSetting.getLayoutParams().width = (int)(screenWidth*0.34f);
            mSetting.getLayoutParams().height = (int)(mSetting.getLayoutParams().width*0.117f);
            ((LinearLayout.LayoutParams)mSetting.getLayoutParams()).topMargin = (int)(screenHeight*0.018f);
            mSetting.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSetting.getLayoutParams().height*0.35f);


            width = (int)(screenWidth*0.78f);
            gdVideo.getLayoutParams().width = width;
        }

        // Gives three columns, each reduced by 60 px: a 1080 px phone gives 300 px and the 1248 px
        // tablet grid gives 356 px. ResizeOptions requests square decodes of that size.
        photo_width = width/3 - 60;
        options = new ResizeOptions(photo_width, photo_width);
        // A fresh list and adapter are created each time, so the grid stays empty until the next
        // result arrives.
        videos = new ArrayList<Video>();
        adapter = new VideoAdapter(mContext, videos);
        gdVideo.setAdapter(adapter);

        // Hands the cached view and the scroll view to BaseFragment, whose return value becomes
        // this fragment's view.
        return super.onCreateView(inflater, container, savedInstanceState, self, mScrollView);
    }

    @Override
    public void updateInfo(boolean b) {
        // Does nothing while offline; the progress indicator is shown only when b is true.
        if (NetUtils.isOnline(mContext)) {
            if (mProgressbar != null && b == true) {
                mProgressbar.show();
            }

            // A new RestClient and presenter are built on every call. Any exception while starting
            // the request is printed, and the page keeps its current contents.
            try {
                mRestClient = new RestClient();
                VideoPagePresenter presenter = new VideoPagePresenter(this, mRestClient,userId,token,ancestorId);
                presenter.getVideoPageAction();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * bn_select_function opens the function selector for this ancestor with the host's plan name.
     * bn_setting opens PageSettingActivity with pageType 4 only when the host allows editing.
     * Otherwise it shows the admin-permission message, or mExpireMessage when isIsShowExpire is
     * true.
     */
    @OnClick({R.id.bn_select_function, R.id.bn_setting})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bn_select_function:
                GlobalFunction.selMemoryFunction(mContext, getString(R.string.my_ancestor_memorial_page), ancestorId, ((NewMemoryActivity)mActivity).getPlanName());
                break;
            case R.id.bn_setting:
                if(((NewMemoryActivity)getActivity()).isCanEdit()){
                    Intent intent  = new Intent(mContext, PageSettingActivity.class);
                    intent.putExtra("ancestorId", ancestorId);
                    intent.putExtra("hasBackground", hasBackground);
                    intent.putExtra("pageType", 4);
                    startActivity(intent);
                } else {
                    if(!((NewMemoryActivity)mActivity).isIsShowExpire())
                        CustomDialog.showMessagePostAlert(mActivity, getString(R.string.general_only_family_admin_has_permission), null, null);
                    else
                        CustomDialog.showMessagePostAlert(mActivity, mExpireMessage, null, null);
                }
                break;
        }
    }

    /**
     * Grid adapter over the fragment's videos list. It reads the list on every call, so changes
     * made elsewhere appear after notifyDataSetChanged.
     */
    class VideoAdapter extends BaseAdapter {

        /**
         * Caches the two child views in the row's tag, so recycled rows skip findViewById.
         */
        class VideoHolder {
            SimpleDraweeView ivVideo;
            TextView tvTitle;
        }

        private Context context;
        private List<Video> videos;

        public VideoAdapter(Context context, List<Video> videos) {
            this.context = context;
            this.videos = videos;
        }


        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public Video getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the video's own id as the row id.
            return videos.get(position).getId();
        }

        @Override
        public View getView(final int position, View converView, ViewGroup parent) {
            VideoHolder holder;
            View int_view = null;

            // A new row is inflated only when there is nothing to recycle; a recycled row reuses
            // the holder stored in its tag.
            if(converView == null){
                holder = new VideoHolder();
                int_view = LayoutInflater.from(context).inflate(R.layout.video_item, null);
                holder.tvTitle = int_view.findViewById(R.id.tv_title);
                holder.ivVideo = int_view.findViewById(R.id.iv_video);
                int_view.setPadding(3, 3, 3, 3);
                int_view.setTag(holder);
            } else{
                int_view = converView;
                holder = (VideoHolder)int_view.getTag();
            }

            // Loads the thumbnail from the image base URL plus the video's background image path,
            // decoded at the size in options.
            ImgUtilis.displayImage(Uri.parse(GlobalFunction.globalIMGURL + videos.get(position).getBackgroundImage()), holder.ivVideo, options);
            holder.tvTitle.setText(videos.get(position).getName());
            // The listener is replaced on every bind so it captures this row's current position.
            // The click passes the chosen video, and whether the host allows editing, to
            // PlayerActivity.
            holder.ivVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PlayerActivity.class);
                    intent.putExtra("ancestorId", ancestorId);
                    intent.putExtra("video", videos.get(position));
                    intent.putExtra("FromType", AppConstants.TYPE_VIDEO);
                    intent.putExtra("canEdit", ((NewMemoryActivity)getActivity()).isCanEdit());
                    startActivity(intent);
                }
            });
            return int_view;
        }
    }

    /**
     * Stops the refresh and progress indicators first, so they end on every outcome, including a
     * null result. On success it fills the background, portrait, details and grid; on failure it
     * toasts the server message in the system language.
     */
    public void handleVideoPageResult(VideoPageResult obj) {
        setRefreshing(false);
        CustomProgressBar.closeProgress(mProgressbar);
        if (obj != null) {
            if (obj.getSuccess()) {
                Ancestor ancestor = obj.getAncestor();
                VideoPage videoPage = obj.getVideoPage();

                // hasBackground is true only when the background path is non-empty after
                // detectNull.
                String bg = TextUtilis.detectNull(videoPage.getBackgroundImage());
                if(bg != null && bg.length() > 0) {
                    hasBackground = true;
                } else {
                    hasBackground = false;
                }

                String deadUserPic = TextUtilis.detectNull(ancestor.getProfilePicture());

                ivPage.setImageURI(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(bg));
                // The portrait is fetched as a bitmap and shown in grayscale; if the load fails or
                // returns null, the default head icon is used instead.
                Ion
                        .with(mContext)
                        .load(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(deadUserPic))
                        .withBitmap()
                        .asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap result) {
                                ivDead.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                if (result != null) {
                                    ivDead.setImageBitmap(ImgUtilis.convertBitmapToGrayscale(result));
                                }
                                else
                                    ivDead.setImageResource(R.drawable.icon_head);
                            }
                        });

                GlobalFunction.setAncestorInfo(mContext, ancestor, tvDead);

                // Measuring with unspecified specs gives the text's natural width. If that is less
                // than 14 text sizes, the view is widened to that amount; for example, 40 px text
                // gives a 560 px minimum.
                tvDead.measure(0,0);
                if(tvDead.getMeasuredWidth() < (int)(tvDead.getTextSize()*14)){
                    tvDead.getLayoutParams().width = (int)(tvDead.getTextSize() * 14);
                }

                List<Video> videos = videoPage.getVideos();
                // A missing list leaves the grid showing whatever it already held.
                if (videos != null) {
                    this.videos.clear();
                    this.videos.addAll(videos);
                    adapter.notifyDataSetChanged();
                }
            }
            else{
                // Chooses the message translation by system language: 1 is tw, 2 is cn and 0 is
                // en; any other value shows an empty toast.
                int type = LangUtils.getSystemLanguage(getContext());
                String message = "";
                if(type == 1)
                    message = obj.getMessage().getTw();
                else if(type == 2)
                    message = obj.getMessage().getCn();
                else if(type == 0)
                    message = obj.getMessage().getEn();

                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
