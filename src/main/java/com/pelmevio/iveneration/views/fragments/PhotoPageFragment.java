/*
 * Shows an ancestor's photo memorial page: a background image, a grayscale portrait, the ancestor
 * info text and a three-column grid of photos. getInstance hands out one shared static fragment
 * and replaces its arguments on each call. onCreateView reuses a single inflated root, resizes the
 * layout on tablets and attaches an adapter over an initially empty list. updateInfo, when the
 * device is online and async is true, starts PhotoPagePresenter with the user id, token and
 * ancestorId. handlePhotoPageResult then fills the page from a result, and closeProgress hides the
 * progress bar. Tapping a photo opens it full screen, and a delete reported back removes it from
 * the grid. The host must be a NewMemoryActivity.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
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
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.memory.Ancestor;
import com.pelmevio.iveneration.models.memory.Photo;
import com.pelmevio.iveneration.models.memory.PhotoPage;
import com.pelmevio.iveneration.models.memory.PhotoPageResult;
import com.pelmevio.iveneration.presenters.PhotoPagePresenter;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.ImgUtilis;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.NetUtils;
import com.pelmevio.iveneration.utilis.TextUtilis;
import com.pelmevio.iveneration.views.BaseFragment;
import com.pelmevio.iveneration.views.activities.FullScreenViewActivity;
import com.pelmevio.iveneration.views.activities.NewMemoryActivity;
import com.pelmevio.iveneration.views.activities.PageSettingActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片分頁
 */

public class PhotoPageFragment extends BaseFragment
{
    @BindView(R.id.iv_page)
    SimpleDraweeView ivPage;
    @BindView(R.id.iv_dead)
    SimpleDraweeView ivDead;
    @BindView(R.id.tv_dead)
    TextView tvDead;
    @BindView(R.id.gd_photo)
    GridView gdPhoto;
    @BindView(R.id.fragment_picture_scrollview)
    ScrollView mScrollView;
    @BindView(R.id.fragment_picture_head_frame_parent)
    RelativeLayout mHeadFrameParent;
    @BindView(R.id.bn_setting)
    Button mSetting;

    /**
     * Both mContext and mActivity hold the host activity. mContext is taken in onCreateView and
     * mActivity in onAttach.
     */
    private Activity mContext;
    private int ancestorId;
    private String language;

    private RestClient mRestClient;
    private KProgressHUD mProgressbar;
    private Activity mActivity;

    private List<Photo> photos;
    private ImageAdapter adapter;
    /**
     * The side length, in pixels, used to downscale each grid photo. It is computed in
     * onCreateView.
     */
    private int photo_width;
    private ResizeOptions options;
    /**
     * Set from the background image in each successful result, then passed on to
     * PageSettingActivity.
     */
    private boolean hasBackground;
    /**
     * The root view, inflated once and kept across onCreateView calls.
     */
    private volatile View self;
    private String token;
    private int userId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    /**
     * Creates a new fragment on every call and sets the given arguments on it.
     */
    public static PhotoPageFragment getInstance(Bundle args) {
        PhotoPageFragment fragment = new PhotoPageFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // the view is inflated once and reused across re-creations
        if (self == null) {
            self = inflater.inflate(R.layout.fragment_picture, null);
        }

        // A view can have only one parent, so the reused root is detached from its previous
        // container before it is returned again.
        if (self.getParent() != null) {
            ((ViewGroup) self.getParent()).removeView(self);
        }

        // Binding is repeated on every onCreateView so the fields point at the reused root.
        ButterKnife.bind(this, self);

        mContext = getActivity();
        // Falls back to -1 when the arguments carry no ancestorId.
        ancestorId = getArguments().getInt("ancestorId", -1);
        mProgressbar = CustomProgressBar.CustomProgressBar(mContext, "", false);

        userId          = Prefs.getInt("user_id", -1);
        token           = Prefs.getString("user_token", "");

        int screenWidth;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mContext.getApplicationContext()
                .getSystemService(mContext.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;


        //iPad 参数调整
        if (WorshipApplication.IS_TABLET) {
            // Tablet sizes are fractions of the screen. For example, a 2048-pixel-wide screen
            // gives a head frame 225 pixels wide and 297 pixels tall (225 × 1.32).
            int screen_width  = getResources().getDisplayMetrics().widthPixels;
            int screen_height =  getResources().getDisplayMetrics().heightPixels;

            //第三栏:ancestor info
            mHeadFrameParent.getLayoutParams().width = (int) (screen_width * 0.110f);
            mHeadFrameParent.getLayoutParams().height = (int) (mHeadFrameParent.getLayoutParams().width * 1.32f);
            ((LinearLayout.LayoutParams) mHeadFrameParent.getLayoutParams()).topMargin = (int) (screen_height * 0.0547f);

            ((LinearLayout.LayoutParams) tvDead.getLayoutParams()).topMargin = (int) (screen_height * 0.010f);

            //编辑bar
            mSetting.getLayoutParams().width = (int) (screen_width * 0.340f);
            mSetting.getLayoutParams().height = (int) (mSetting.getLayoutParams().width * 0.117f);
            ((LinearLayout.LayoutParams) mSetting.getLayoutParams()).topMargin = (int) (screen_height * 0.018f);
            // The button text size is 35% of the button height, so the label scales with the bar.
            mSetting.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSetting.getLayoutParams().height * 0.350f);

            //颜色与列表等等宽度统一
            screenWidth = (int) (screen_width * 0.78f);
            gdPhoto.getLayoutParams().width = screenWidth;
        }

        // Three columns, each less 60 pixels. For example, 1080 / 3 − 60 = 300, so photos are
        // decoded at 300×300; a 2048-pixel tablet gives 1597 / 3 − 60 = 472.
        photo_width = screenWidth/3-60;
        options = new ResizeOptions(photo_width, photo_width);
        photos = new ArrayList<>();
        // The adapter holds the same list object as the fragment, so clearing, adding or removing
        // in photos followed by notifyDataSetChanged updates the grid.
        adapter = new ImageAdapter(mContext, photos);
        gdPhoto.setAdapter(adapter);

        return super.onCreateView(inflater, container, savedInstanceState, self, mScrollView);
    }

    @Override
    public void updateInfo(boolean async) {
        // Does nothing when offline; the progress bar shows only when async is true (a
        // pull-to-refresh passes false).
        if (NetUtils.isOnline(mContext)){
            if(async && mProgressbar != null)
                mProgressbar.show();

            try {
                mRestClient = new RestClient();
                new PhotoPagePresenter(this, mRestClient, userId, token, ancestorId).getPhotoPageAction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.bn_select_function, R.id.bn_setting})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            //选择功能
            case R.id.bn_select_function:
                // The menu title, the ancestor and the host's plan name are passed to the shared
                // function selector.
                GlobalFunction.selMemoryFunction(mContext, getString(R.string.my_ancestor_memorial_page), ancestorId, ((NewMemoryActivity) mActivity).getPlanName());
                break;
            //设置
            case R.id.bn_setting:
                // Only an editable page opens PageSettingActivity, with pageType 2 and the current
                // background flag. Otherwise the alert shows either the family-admin-only message
                // or mExpireMessage, depending on the host's expiry flag.
                if (((NewMemoryActivity) getActivity()).isCanEdit()){
                    Intent intent = new Intent(mContext, PageSettingActivity.class);

                    intent.putExtra("ancestorId", ancestorId);
                    intent.putExtra("hasBackground", hasBackground);
                    intent.putExtra("pageType", 2);

                    startActivity(intent);
                }else {
                    if (!((NewMemoryActivity) mActivity).isIsShowExpire()) {
                        CustomDialog.showMessagePostAlert(mActivity, getString(R.string.general_only_family_admin_has_permission), null, null);
                    } else {
                        CustomDialog.showMessagePostAlert(mActivity, mExpireMessage, null, null);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Adapter over the fragment's photo list. Each cell loads one photo downscaled to options and
     * opens it full screen when tapped.
     */
    class ImageAdapter extends BaseAdapter {
        private List<Photo> photos;
        private Context context;

        public ImageAdapter(Context context,List<Photo> photos) {
            this.context = context;
            this.photos =photos;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Photo getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the photo's id converted to an int.
            return photos.get(position).getId().intValue();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PhotoHolder holder;
            View view;
            // A row is inflated once and keeps its image view in a tag holder, and recycled rows
            // reuse that holder instead of looking the view up again.
            if(convertView==null){
                holder=new PhotoHolder();
                view= LayoutInflater.from(context).inflate(R.layout.photo_item,null);
                holder.ivPhoto=(SimpleDraweeView) view.findViewById(R.id.iv_photo);
                view.setPadding(3,3,3,3);
                view.setTag(holder);
            } else{
                view=convertView;
                holder=(PhotoHolder) view.getTag();
            }

            // The image address is globalIMGURL followed by the converted file path, and the image
            // is decoded at the size held in options.
            ImgUtilis.displayImage(Uri.parse(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(photos.get(position).getFile())), holder.ivPhoto, options);


            if (holder.ivPhoto != null){
                // The listener is set again on every getView so the captured position matches the
                // row currently shown. Request code 1 is the one onActivityResult checks.
                holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, FullScreenViewActivity.class);
                        intent.putExtra("ancestorId", ancestorId);
                        intent.putExtra("photo", photos.get(position));
                        intent.putExtra("canEdit", ((NewMemoryActivity)getActivity()).isCanEdit());
                        startActivityForResult(intent, 1);
                    }
                });
            }
            return view;
        }
        class PhotoHolder {
            SimpleDraweeView ivPhoto;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 1 that carries a photo and a true delete flag changes the
        // grid. Any other result is ignored.
        if (requestCode == 1) {
            if (data != null) {
                Photo photo = (Photo) data.getSerializableExtra("photo");
                boolean delete = data.getBooleanExtra("delete", false);
                if (photo != null) {
                    if (delete) {
                        for (Photo p : photos) {
                            // Photos are matched by id with equals. The loop breaks right after
                            // the removal because continuing a for-each over a list it has just
                            // changed would throw ConcurrentModificationException.
                            if (p.getId().equals(photo.getId())) {
                                photos.remove(p);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    public void closeProgress()
    {
        CustomProgressBar.closeProgress(mProgressbar);
    }

    public void handlePhotoPageResult(PhotoPageResult result) {
        // The refresh indicator and the progress bar are stopped first, so they end even when the
        // result is null.
        setRefreshing(false);

        CustomProgressBar.closeProgress(mProgressbar);

        if (result != null) {
            if (result.getSuccess()) {
                final Ancestor ancestor = result.getAncestor();
                PhotoPage photoPage = result.getPhotoPage();

                // hasBackground is true only when the null-checked background path is non-empty.
                String backgroundImage = TextUtilis.detectNull(photoPage.getBackgroundImage());
                if (backgroundImage != null && backgroundImage.length() > 0) {
                    hasBackground = true;
                } else {
                    hasBackground = false;
                }
                String profilePicture = TextUtilis.detectNull(ancestor.getProfilePicture());

                ivPage.setImageURI(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(backgroundImage));

                // The portrait is fetched as a bitmap and shown in grayscale with a center crop. A
                // failed load, which gives a null bitmap, falls back to the icon_head drawable.
                Ion.with(mContext).load(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(profilePicture))
                        .withBitmap()
                        .asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap bitmap) {
                                ivDead.setScaleType(ImageView.ScaleType.CENTER_CROP);

                                if (bitmap != null) {
                                    ivDead.setImageBitmap(ImgUtilis.convertBitmapToGrayscale(bitmap));
                                } else {
                                    ivDead.setImageResource(R.drawable.icon_head);
                                }
                            }
                        });

                GlobalFunction.setAncestorInfo(mContext, ancestor, tvDead);

                // The text is measured with no size constraints, then widened to at least 14 times
                // its text size. For example, a 40-pixel font sets a width of 560 if the measured
                // text is narrower.
                tvDead.measure(0, 0);
                if (tvDead.getMeasuredWidth() < (int) (tvDead.getTextSize() * 14)) {
                    tvDead.getLayoutParams().width = (int) (tvDead.getTextSize() * 14);
                }

                List<Photo> photoList = photoPage.getPhotos();
                // A null photo list leaves the photos already in the grid in place.
                if (photoList != null) {
                    photos.clear();
                    photos.addAll(photoList);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Language code 1 picks the Tw message, 2 picks Cn and 0 picks En. Any other code
                // shows an empty toast.
                int language = LangUtils.getSystemLanguage(getContext());
                String message = "";
                if (language == 1) {
                    message = result.getMessage().getTw();
                } else if (language == 2) {
                    message = result.getMessage().getCn();
                } else if (language == 0) {
                    message = result.getMessage().getEn();
                }
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
