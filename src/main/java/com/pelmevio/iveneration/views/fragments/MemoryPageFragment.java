/*
 * Displays one ancestor's memorial page: a header with a background picture and a grayscale
 * portrait, a table of personal details, clickable social links, and a timeline of photo, audio,
 * video, link and text entries. onCreateView builds or reuses the root view, binds the fields and
 * works out the standard content width. updateInfo builds a presenter from the stored user id,
 * token, ancestor id and sort order. handleMemorialPageResult rebuilds the whole page from the
 * result. The delete and edit controls on each entry open confirm dialogs or editor screens, and a
 * finished delete calls updateInfo again. The host must be a NewMemoryActivity, which holds the
 * edit and expiry flags that every entry and the settings button read.
 */
package com.pelmevio.iveneration.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.pelmevio.iveneration.AppConstants;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.memory.Ancestor;
import com.pelmevio.iveneration.models.memory.Audio;
import com.pelmevio.iveneration.models.memory.MemorialPage;
import com.pelmevio.iveneration.models.memory.MemoryPageResult;
import com.pelmevio.iveneration.models.memory.Photo;
import com.pelmevio.iveneration.models.memory.Timeline;
import com.pelmevio.iveneration.models.memory.Video;
import com.pelmevio.iveneration.presenters.MemoryPagePresenter;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.ImgUtilis;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.NetUtils;
import com.pelmevio.iveneration.utilis.TextUtilis;
import com.pelmevio.iveneration.views.BaseFragment;
import com.pelmevio.iveneration.views.activities.AncestorLifeActivity;
import com.pelmevio.iveneration.views.activities.EditMemorialItemActivity;
import com.pelmevio.iveneration.views.activities.FullScreenViewActivity;
import com.pelmevio.iveneration.views.activities.NewMemoryActivity;
import com.pelmevio.iveneration.views.activities.PageSettingActivity;
import com.pelmevio.iveneration.views.activities.PlayerActivity;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

/**
 * Memory Page Fragment
 * 
 */
public class MemoryPageFragment extends BaseFragment {

	
	/**
	 * Rebuilt on every successful result, with one inflated child per timeline entry.
	 */
	@BindView(R.id.ll_memory_content) LinearLayout llMemoryContent;
	@BindView(R.id.bn_select_function) TextView bnSelectFunction;
	/**
	 * Shows the page background image, loaded from globalIMGURL plus the converted path.
	 */
	@BindView(R.id.iv_page) SimpleDraweeView ivPage;
	/**
	 * Shows the portrait, loaded through Ion and turned grayscale before display.
	 */
	@BindView(R.id.iv_dead) SimpleDraweeView ivDead;
	@BindView(R.id.memorypage_name) TextView memorypageName;
	@BindView(R.id.memorypage_othername) TextView memorypageOthername;
	@BindView(R.id.memorypage_alias) TextView memorypageAlias;
	@BindView(R.id.memorypage_place1) TextView memorypagePlace1;
	@BindView(R.id.memorypage_place2) TextView memorypagePlace2;
	@BindView(R.id.memorypage_sex) TextView memorypageSex;
	@BindView(R.id.memorypage_birth) TextView memorypageBirth;
	@BindView(R.id.memorypage_dead) TextView memorypageDead;
	@BindView(R.id.memorypage_career) TextView memorypageCareer;
	@BindView(R.id.memorypage_edu) TextView memorypageEdu;
	@BindView(R.id.memorypage_honor) TextView memorypageHonor;

	/**
	 * Each of these link fields is made a blue, clickable link by setTextView.
	 */
	@BindView(R.id.memorypage_facebook) TextView memorypageFacebook;
	@BindView(R.id.memorypage_twitter) TextView memorypageTwitter;
	@BindView(R.id.memorypage_sina) TextView memorypageSina;
	@BindView(R.id.memorypage_vimeo) TextView memorypageVimeo;

	/**
	 * Filled by GlobalFunction.setAncestorInfo and then widened to at least 14 times its text
	 * size.
	 */
	@BindView(R.id.tv_dead) TextView tvDead;
    /**
     * This frame and the detail table get sizes from screen fractions only on tablets.
     */
    @BindView(R.id.fragment_memory_page_head_frame_parent) RelativeLayout mHeadFrameParent;
    @BindView(R.id.fragment_memory_page_detail_table) TableLayout mDetailTable;
	/**
	 * Taken from the host activity and used to inflate every timeline entry.
	 */
	private LayoutInflater mLayoutInflater;
	
	/**
	 * True when the page has a non-empty background path; onClickSet passes it to
	 * PageSettingActivity.
	 */
	private boolean hasBackground;
	/**
	 * Root view kept across onCreateView calls, so a recreated view reuses the same hierarchy
	 * instead of inflating it again.
	 */
	private volatile View self;
	/**
	 * Bound to onClickSet through the OnClick annotation at the end of the class.
	 */
	@BindView(R.id.bn_memory_setting) Button mSetting;
	/**
	 * Outer page scroller; text entries ask it to stop intercepting touches so their own scroll
	 * boxes can move.
	 */
	@BindView(R.id.scrollView) ScrollView mSCrollView;


	/**
	 * Read from Prefs in onCreateView, with "" when absent; sent with the page request and with
	 * deletes.
	 */
	private String token;
	/**
	 * Read from Prefs in onCreateView, with -1 when absent; sent as a string when deleting items.
	 */
	private int userId;
	/**
	 * Shown by updateInfo only when a mask is requested; closed when a result arrives or through
	 * closeProgress.
	 */
	private KProgressHUD mProgressbar;
	/**
	 * Either "asc" or "desc", taken from the PREF_MEMORY_DISPLAY_SORT preference on each refresh.
	 */
	private String sort = "desc";
	/**
	 * From the fragment arguments, or -1 when the key is missing.
	 */
	private int ancestorId;
	private RestClient mRestClient;

	/**
	 * Screen size, filled only on tablets; initialTimeLineRelation also uses the height.
	 */
	private int mScreenWidth ;
	private int mScreenHeight ;
	/**
	 * Standard width for every picture, web view and text box: 58.6% of the screen width on
	 * tablets and 90% on phones.
	 */
	private int mSizeStandard ;
	private Activity mActivity;
	/**
	 * Static, so one list is shared by every instance; it holds the timeline from the latest
	 * result.
	 */
	private static List<Timeline> mTimeLines;
	/**
	 * Each of these holds the last view inflated for its entry kind and is reassigned on every
	 * loop pass.
	 */
	private View txt_view;
	private View video_view;
	private View pic_view;
	private View audio_view;
	// Offset added to timeline item ids to build the view ids
	private int VIEW_ID = 10000;
	private String language;
	
	/**
	 * Android recreates fragments through this public no-argument constructor, so arguments must
	 * come in through getInstance.
	 */
	public MemoryPageFragment() {
	}

    /**
     * Lets outside callers dismiss the HUD, for example when a request fails before a result
     * arrives.
     */
    public void closeProgress(){
        CustomProgressBar.closeProgress(mProgressbar);
    }

	/**
	 * The stored activity is the context for inflation, toasts and intents, and it is cast to
	 * NewMemoryActivity for the permission flags.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}
	
	/**
	 * Creates a new fragment on every call and sets the given arguments on it.
	 */
	public static MemoryPageFragment getInstance(Bundle bundle) {
		// The bundle is expected to carry an int under "ancestorId".
		MemoryPageFragment fragment = new MemoryPageFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	
	/**
	 * Reads the id again after the view exists; getArguments must not be null here, so a bundle
	 * has to be given to getInstance.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ancestorId = getArguments().getInt("ancestorId", -1);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates only the first time, with no parent, so later calls return the cached
		// hierarchy.
		if (self == null) {
	        self = inflater.inflate(R.layout.fragment_memory_page, null);
		}

        // A view can have only one parent, so the cached root is detached from its old container
        // before it is returned again.
        if (self.getParent() != null) {
            ((ViewGroup)self.getParent()).removeView(self);
        }
        // These values are refreshed on every call, so a new login or argument is picked up when
        // the view is recreated.
        mLayoutInflater = LayoutInflater.from(mActivity);
		ancestorId = getArguments().getInt("ancestorId", -1);
		mProgressbar = CustomProgressBar.CustomProgressBar(mActivity, "", false);
		userId = Prefs.getInt("user_id", -1);
		token = Prefs.getString("user_token", "");
		// Binding has to wait until self exists, because ButterKnife looks the ids up inside it.
		ButterKnife.bind(this, self);
		// Opens the memorial function selector with the plan name, read from the host cast to
		// NewMemoryActivity.
		bnSelectFunction.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GlobalFunction.selMemoryFunction(mActivity, getString(R.string.my_ancestor_memorial_page), ancestorId,((NewMemoryActivity) mActivity).getPlanName());
			}
		});
        // Tablet layout sizes are scaled from the screen dimensions
        if (WorshipApplication.IS_TABLET){
            // Example with a 2560 px wide screen: standard width 1500, head frame 281 wide and 370
            // high, setting button 870 by 101 with 35.35 px text, detail table 998 wide. The
            // margin casts assume LinearLayout parents.
            mScreenWidth = getResources().getDisplayMetrics().widthPixels;
            mScreenHeight = getResources().getDisplayMetrics().heightPixels;
            mSizeStandard = (int) (mScreenWidth*0.586f);
            mHeadFrameParent.getLayoutParams().width = (int) (mScreenWidth*0.11f);
            mHeadFrameParent.getLayoutParams().height = (int) (mHeadFrameParent.getLayoutParams().width*1.32f);
            ((LinearLayout.LayoutParams)mHeadFrameParent.getLayoutParams()).topMargin = (int) (mScreenHeight*0.0547f);
            ((LinearLayout.LayoutParams)tvDead.getLayoutParams()).topMargin = (int) (mScreenHeight*0.01f);
            mSetting.getLayoutParams().width = (int) (mScreenWidth*0.34f);
            mSetting.getLayoutParams().height = (int) (mSetting.getLayoutParams().width*0.117f);
            ((LinearLayout.LayoutParams)mSetting.getLayoutParams()).topMargin = (int) (mScreenHeight*0.018f);
            mSetting.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSetting.getLayoutParams().height*0.35f);
            mDetailTable.getLayoutParams().width = (int) (mScreenWidth*0.39f);
            ((LinearLayout.LayoutParams)mDetailTable.getLayoutParams()).topMargin = (int) (mScreenHeight*0.018f);
        }else {
            // Example: a 1080 px wide phone gives a standard width of 972.
            mSizeStandard = (int) (getResources().getDisplayMetrics().widthPixels * 0.9f);
        }

		// The root and the scroll view are handed to the base class, which returns the view to
		// show.
		return super.onCreateView(inflater, container, savedInstanceState, self, mSCrollView);
	}

	/**
	 * Does nothing when offline, so no progress is shown and no request is made.
	 */
	@Override
	public void updateInfo(boolean showMask) {
		// Each call makes a new RestClient and presenter; the presenter gets this fragment, the
		// credentials, the ancestor id and the sort order before the fetch starts.
		if (NetUtils.isOnline(mActivity)) {
			if (mProgressbar != null && showMask){
				mProgressbar.show();
			}
		    try {
		        // A stored true value gives ascending order; otherwise, including when the
		        // preference is missing, the order is descending.
		        sort = Prefs.getBoolean("PREF_MEMORY_DISPLAY_SORT", false) ? "asc" : "desc";
		        mRestClient = new RestClient();
                MemoryPagePresenter memoryPagePresenter = new MemoryPagePresenter(this, mRestClient, userId, token, ancestorId, sort);
		        memoryPagePresenter.getMemorialPageAction();
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		}
	}

    /**
     * Receives a page result and rebuilds the whole screen from it.
     */
    public void handleMemorialPageResult(MemoryPageResult memoryPageResult){
        // Refresh and progress are cleared first, so they also end for failed or null results; a
        // null result changes nothing else.
        setRefreshing(false);
        CustomProgressBar.closeProgress(mProgressbar);
        if (memoryPageResult != null) {
            if (memoryPageResult.getSuccess()) {
                Ancestor ancestor = memoryPageResult.getAncestor();
                MemorialPage memorialPage = memoryPageResult.getMemorialPage();
                String memorypageBackgroundImage = TextUtilis.detectNull(memoryPageResult.getMemorialPage().getBackgroundImage());
                // A background counts only when the path is non-empty after detectNull.
                if (memorypageBackgroundImage != null && memorypageBackgroundImage.length() > 0){
                    hasBackground = true;
                }else {
                    hasBackground = false;
                }
                ((NewMemoryActivity) mActivity).setCanEdit(memoryPageResult.getMemorialPage().isCanEdit());
                ((NewMemoryActivity) mActivity).setIsShowExpire(memoryPageResult.getMemorialPage().isShowExpire());
                final String memorypageProfilePicture = TextUtilis.detectNull(memoryPageResult.getAncestor().getProfilePicture());
                ivPage.setImageURI(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(memorypageBackgroundImage));

                // Profile picture is shown in grayscale
                Ion.with(mActivity).load(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(memorypageProfilePicture))
                        .withBitmap().asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {

							@Override
							public void onCompleted(Exception e,
													Bitmap bitmap) {
								ivDead.setScaleType(ImageView.ScaleType.CENTER_CROP);
								// On a failed load the bitmap is null and the default head icon is
								// shown.
								if (bitmap != null){
									ivDead.setImageBitmap(ImgUtilis.convertBitmapToGrayscale(bitmap));
								}else {
									ivDead.setImageResource(R.drawable.icon_head);
								}
							}
						});

                GlobalFunction.setAncestorInfo(mActivity, ancestor, tvDead);
                // measure(0, 0) asks for the natural size; a narrower text gets a width of 14 text
                // sizes, for example 560 px at a 40 px text size.
                tvDead.measure(0, 0);
                if (tvDead.getMeasuredWidth() < (int) (14*tvDead.getTextSize())){
                    tvDead.getLayoutParams().width = (int) (14*tvDead.getTextSize());
                }

                memorypageName.setText(ancestor.getName());
                memorypageOthername.setText(ancestor.getChineseName());
                memorypageAlias.setText(ancestor.getAlias());
                String gender = "";
                // Any value other than "female", including an empty one, is shown as male.
                if (ancestor.getGender().equals("female")){
                    gender = getString(R.string.account_gender_female);
                }else {
                    gender = getString(R.string.account_gender_male);
                }
                memorypageSex.setText(gender);
                memorypageCareer.setText(ancestor.getOccupation());
                memorypageHonor.setText(ancestor.getAchievement());
                memorypagePlace1.setText(ancestor.getBirthplace());
                memorypagePlace2.setText(ancestor.getNationality());
                memorypageBirth.setText(ancestor.getDateOfBirth());
                memorypageDead.setText(ancestor.getDeathDate());
                memorypageEdu.setText(ancestor.getEducation());


                setTextView(memorypageFacebook, ancestor.getFacebook());
                setTextView(memorypageTwitter, ancestor.getTwitter());
                setTextView(memorypageSina, ancestor.getSina());
                setTextView(memorypageVimeo, ancestor.getVimeo());

                


                // Old children are removed first, so a refresh replaces the list rather than
                // appending to it.
                mTimeLines = memorialPage.getTimeline();
                final int size = mTimeLines.size();
                if (llMemoryContent.getChildCount() > 0){
                    llMemoryContent.removeAllViews();
                }
                
                // Every entry's view id is VIEW_ID plus the entry id, for example 10025 for id 25.
                if (size > 0){
                    Log.e("","TTtype size: "+size);
                    for (int i = 0; i < size; i++) {
                        Timeline t = mTimeLines.get(i);
                        final int id = t.getId();
                        String type = t.getType();

						final String name = t.getName();
                        String t_content = t.getContent();
                        final String thumb = t.getThumb();
                        final String date = t.getDate();
                        final String status = t.getStatus();


                        // Only "photo", "audio" and "video" have their own cases; every other
                        // type, including "link", goes to the default branch.
                        switch (type) {
                            case "photo":
                                final String file = t_content;
                                pic_view = mLayoutInflater.inflate(R.layout.memory_pic_item, null);
                                pic_view.setId(VIEW_ID + id);
                                TextView pic_title = (TextView) pic_view.findViewById(R.id.tv_memory);
                                TextView pic_date = (TextView) pic_view.findViewById(R.id.tv_date);
                                final SimpleDraweeView pic_image = (SimpleDraweeView) pic_view.findViewById(R.id.iv_memory);
                                pic_title.setText(name);
                                pic_date.setText(date);
                                initialTimeLineRelation(pic_view);

                                initialSimpleDraweeView(pic_image, file);

                                llMemoryContent.addView(pic_view);
                                // Delete and edit controls are wired only for editors; other users
                                // get the row holding the delete button hidden.
                                if (((NewMemoryActivity)mActivity).isCanEdit()){
                                    removeItem((TextView) pic_view.findViewById(R.id.memory_pic_item_del), getString(R.string.my_ancestor_photo_collection_delete), getString(R.string.my_ancestor_photo_collection_confirm_to_delete), "photo", String.valueOf(id));
                                    editItem((TextView) pic_view.findViewById(R.id.memory_pic_item_edit), 1, String.valueOf(id), name, file, thumb, date, status);
                                }else {
                                    ((View)pic_view.findViewById(R.id.memory_pic_item_del).getParent().getParent()).setVisibility(View.GONE);
                                }

                                // The photo model is what FullScreenViewActivity receives; it is
                                // opened with request code 1.
                                final Photo photo = new Photo();
                                photo.setDate(date);
                                photo.setFile(file);
                                photo.setTitle(name);
                                photo.setStatus(status);
                                photo.setId(id);

								pic_image.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mActivity, FullScreenViewActivity.class);
										intent.putExtra("ancestorId", ancestorId);
										intent.putExtra("photo", photo);
										intent.putExtra("canEdit", ((NewMemoryActivity) mActivity).isCanEdit());
	                                    startActivityForResult(intent, 1);
									}
								});


                                break;
                            case "audio":
                                final String audio_file = t_content;
                                audio_view = mLayoutInflater.inflate(R.layout.memory_audio_item, null);
								audio_view.setId(VIEW_ID + id);
                                TextView audio_title = (TextView) audio_view.findViewById(R.id.tv_memory);
                                TextView audio_date = (TextView) audio_view.findViewById(R.id.tv_date);
                                final ImageView audio_image = (ImageView) audio_view.findViewById(R.id.iv_memory);
                                final SimpleDraweeView thumb_image_audio = (SimpleDraweeView) audio_view.findViewById(R.id.memory_audio_item_image);
                                audio_title.setText(name);
                                audio_date.setText(date);
                                audio_image.setImageResource(R.drawable.playbutton);

                                // The thumbnail is sized like a photo; its height comes from the
                                // image's aspect ratio once loaded.
                                initialSimpleDraweeView(thumb_image_audio, thumb);

								llMemoryContent.addView(audio_view);
                                if (((NewMemoryActivity)mActivity).isCanEdit()){
                                    removeItem((TextView) audio_view.findViewById(R.id.memory_audio_item_del), getString(R.string.my_ancestor_audio_collection_delete), getString(R.string.my_ancestor_audio_collection_confirm_to_delete), "audio", String.valueOf(id));
                                    // Editor type codes used here: 0 video, 1 photo, 2 audio, 3
                                    // text, 4 link.
                                    editItem((TextView) audio_view.findViewById(R.id.memory_audio_item_edit), 2, String.valueOf(id), name, audio_file, thumb, date, status);
                                }else {
                                    ((View)audio_view.findViewById(R.id.memory_audio_item_del).getParent().getParent()).setVisibility(View.GONE);                                    
                                }
								Log.e("", "editItem:" + audio_file);
								final Audio voice = new Audio();
								voice.setBackgroundImage(thumb);
								voice.setDate(date);
								voice.setFile(audio_file);
								voice.setName(name);
								voice.setStatus(status);
								voice.setId(id);

								// The play icon forwards its tap to the thumbnail, so both open
								// the player the same way.
								audio_image.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										thumb_image_audio.performClick();
									}
								});
								
								thumb_image_audio.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// The player gets the audio model, the ancestor id, the
										// edit flag and TYPE_AUDIO as FromType.
										Intent intent = new Intent(mActivity, PlayerActivity.class);
										intent.putExtra("ancestorId", ancestorId);
										intent.putExtra("audio", voice);
										// FromType TYPE_AUDIO marks audio for PlayerActivity;
										// TYPE_VIDEO marks video.
										intent.putExtra("FromType", AppConstants.TYPE_AUDIO);
										intent.putExtra("canEdit", ((NewMemoryActivity)mActivity).isCanEdit());
										startActivity(intent);
									}
								});

                                break;
                            // Built like the audio entry, but the player gets a Video model with
                            // TYPE_VIDEO.
                            case "video":
                                video_view = mLayoutInflater.inflate(R.layout.memory_video_item, null);
								video_view.setId(VIEW_ID + id);
                                TextView video_title = (TextView) video_view.findViewById(R.id.tv_memory);
                                TextView video_date = (TextView) video_view.findViewById(R.id.tv_date);
                                final ImageView video_image = (ImageView) video_view.findViewById(R.id.iv_memory);
                                final SimpleDraweeView thumb_image_video = (SimpleDraweeView) video_view.findViewById(R.id.memory_video_item_image);
                                video_title.setText(name);
                                video_date.setText(date);
                                video_image.setImageResource(R.drawable.playbutton);
                                initialTimeLineRelation(video_view);
                                initialSimpleDraweeView(thumb_image_video, thumb);
                                llMemoryContent.addView(video_view);
                                // For non-editors this hides the row holding the edit button
                                // instead of the delete button.
                                if (((NewMemoryActivity)mActivity).isCanEdit()){
                                    removeItem((TextView) video_view.findViewById(R.id.memory_video_item_del), getString(R.string.my_ancestor_video_collection_delete), getString(R.string.my_ancestor_video_collection_confirm_to_delete), "video", String.valueOf(id));
                                    editItem((TextView) video_view.findViewById(R.id.memory_video_item_edit), 0, String.valueOf(id), name, t_content, thumb, date, status);
                                }else {
                                    ((View)video_view.findViewById(R.id.memory_video_item_edit).getParent().getParent()).setVisibility(View.GONE);
                                }

                                final Video video = new Video();
                                video.setBackgroundImage(thumb);
                                video.setDate(date);
                                video.setFile(t_content);
                                video.setName(name);
                                video.setStatus(status);
                                video.setId(id);

								video_image.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										thumb_image_video.performClick();
									}
								});
								
								thumb_image_video.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mActivity, PlayerActivity.class);
										intent.putExtra("ancestorId", ancestorId);
										intent.putExtra("video", video);
										intent.putExtra("FromType", AppConstants.TYPE_VIDEO);
										intent.putExtra("canEdit", ((NewMemoryActivity)mActivity).isCanEdit());
										startActivity(intent);
									}
								});
								
								
                                break;
                            default:
                                // Handles links and text; the same item layout holds both a text
                                // box and a web view area, and one of them is hidden.
                                txt_view = mLayoutInflater.inflate(R.layout.memory_txt_item, null);
                                txt_view.setId(VIEW_ID + id);
                                TextView txt_title = (TextView) txt_view.findViewById(R.id.tv_memory);
                                TextView txt_date = (TextView) txt_view.findViewById(R.id.tv_date);
                                TextView txt_content = (TextView) txt_view.findViewById(R.id.iv_memory);
                                ScrollView scrollview_content = (ScrollView) txt_view.findViewById(R.id.iv_memory_scroll);
								txt_title.setText(name);
                                txt_date.setText(date);
                                llMemoryContent.addView(txt_view);
                                
                                initialTimeLineRelation(txt_view);
                                
                                // Starts as the text type, 3, and becomes 4 for links; the value
                                // picks the editor in editItem.
                                int delete_edit_type = 3;
                                // A one-element array lets the Runnable below reach the WebView
                                // created in this branch.
                                final WebView[] web = new WebView[1];
                                ViewGroup content_parent = (ViewGroup) txt_view.findViewById(R.id.iv_webview_parent);
                                if (type.equals("link")){
                                    delete_edit_type = 4;
                                    ((View)txt_content.getParent()).setVisibility(View.GONE);
                                    final View webview_mask = txt_view.findViewById(R.id.iv_webview_mask);
                                    web[0] = new WebView(mActivity);
                                    // Links clicked inside the page load in the same WebView; load
                                    // errors show a short toast with the error description.
                                    web[0].setWebViewClient(new WebViewClient() {

                                        @Override
                                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                            view.loadUrl(url);
                                            return true;
                                        }
                                        
                                        @Override
                                        public void onReceivedError(WebView view,
                                                int errorCode,
                                                String description,
                                                String failingUrl) {
                                            Toast.makeText(mActivity, "Oh no! " + description,
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                   
                                    web[0].getSettings().setJavaScriptEnabled(true);
                                    
                                    // The first load is posted to the main thread handler, so it
                                    // runs after the current rebuild returns.
                                    Handler handler = new Handler();
                                    final Runnable r = new Runnable() {
                                        public void run() {
                                            web[0].loadUrl(t_content);
                                        }
                                    };
                                    handler.post(r);
                                    
                                    // The WebView goes in at index 0 of its container, ahead of
                                    // the mask. Example on a 1080 px wide phone: web view and mask
                                    // 972 by 648.
                                    content_parent.addView(web[0], 0);
                                    web[0].getLayoutParams().width = mSizeStandard;
                                    webview_mask.getLayoutParams().width = mSizeStandard;
                                    content_parent.getLayoutParams().width = mSizeStandard;
                                    ((LinearLayout.LayoutParams)content_parent.getLayoutParams()).gravity = Gravity.CENTER;
                                    ((LinearLayout.LayoutParams)((View) content_parent.getParent().getParent()).getLayoutParams()).width = mSizeStandard;
                                    ((LinearLayout.LayoutParams)((View) content_parent.getParent().getParent()).getLayoutParams()).gravity = Gravity.CENTER;
                                    web[0].getLayoutParams().height = (int) (getResources().getDisplayMetrics().widthPixels*0.6f);
                                    webview_mask.getLayoutParams().height = (int) (getResources().getDisplayMetrics().widthPixels*0.6f);
                                    // The mask gets a fully transparent color, alpha 0.
                                    webview_mask.setBackgroundColor(Color.argb(0, 255, 255, 255));
                                }else {
                                    // Plain text: the web area is hidden and the text is measured
                                    // with no limits to get its natural height.
                                    content_parent.setVisibility(View.GONE);
                                    txt_content.setText(t_content);
                                    txt_content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));                                    
                                    scrollview_content.getLayoutParams().width = mSizeStandard;
                                    ((LinearLayout.LayoutParams)((View) scrollview_content.getParent().getParent()).getLayoutParams()).width = mSizeStandard;
                                    ((LinearLayout.LayoutParams)scrollview_content.getLayoutParams()).gravity = Gravity.CENTER;
                                    ((LinearLayout.LayoutParams)((View) scrollview_content.getParent().getParent()).getLayoutParams()).gravity = Gravity.CENTER;
                                    // The box is a fifth and a half of the screen height and grows
                                    // to a third for long text. Example with a 1920 px screen: 349
                                    // px, growing to 640 when the text measures over 523.5 px, has
                                    // more than 11 lines or is over 360 characters. split drops
                                    // trailing empty strings, so blank lines at the end are not
                                    // counted.
                                    scrollview_content.getLayoutParams().height = (int) (getResources().getDisplayMetrics().heightPixels/5.5f);
                                    if (txt_content.getMeasuredHeight() > scrollview_content.getLayoutParams().height * 1.5f || t_content.split("\n").length > 11 || t_content.length() > 360){
                                        scrollview_content.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels/3;
                                    }
                                    // Let the inner text scroll without the page scroll view taking the touch
                                    scrollview_content.setOnTouchListener(new View.OnTouchListener() {

                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            // Returning false lets the inner scroll view still
                                            // handle the touch itself.
                                            if (mSCrollView != null){
                                                mSCrollView.requestDisallowInterceptTouchEvent(true);
                                            }                                          
                                            return false;
                                        }
                                    });

                                }
                                
                                // Texts and links both delete under the "memorialPageContent" type
                                // and pass no thumbnail to the editor.
                                if (((NewMemoryActivity)mActivity).isCanEdit()){
                                    removeItem((TextView) txt_view.findViewById(R.id.memory_txt_item_del), getString(R.string.my_ancestor_memory_lane_delete), getString(R.string.my_ancestor_memory_lane_confirm_to_delete), "memorialPageContent", String.valueOf(id));
                                    editItem((TextView) txt_view.findViewById(R.id.memory_txt_item_edit), delete_edit_type, String.valueOf(id), name, t_content, null, date, status);
                                }else {
                                    ((View)txt_view.findViewById(R.id.memory_txt_item_del).getParent().getParent()).setVisibility(View.GONE);
                                    
                                }
                                break;
                        }
                    }
                }
            } else {
                // Language 1 picks the tw message, 2 cn and 0 en; any other value shows an empty
                // toast.
                String error = "";
                int nowLanguage = LangUtils.getSystemLanguage(getContext());
                if (nowLanguage == 1){
                    error = memoryPageResult.getMessage().getTw();
                }else if (nowLanguage == 2){
                    error = memoryPageResult.getMessage().getCn();
                }else if (nowLanguage == 0){
                    error = memoryPageResult.getMessage().getEn();
                }
                Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Only on tablets: sets the heights of the timeline connector lines from the screen height,
     * for example 72, 41 and 41 px for a 1600 px screen.
     */
    private void initialTimeLineRelation(View view) {
        if (WorshipApplication.IS_TABLET){
			View top = view.findViewById(R.id.time_line_top_link);
			View middle = view.findViewById(R.id.time_line_middle_link);
            View bottom = view.findViewById(R.id.time_line_bottom_link);
			top.getLayoutParams().height = (int) (mScreenHeight*0.0456f);
            middle.getLayoutParams().height = (int) (mScreenHeight*0.026f);
            bottom.getLayoutParams().height = (int) (mScreenHeight*0.026f);
        }
    }

    /**
     * Gives the image and its parent the standard width, centered; the height is set later by
     * updateViewSize from the image size.
     */
    private void initialSimpleDraweeView(final SimpleDraweeView draweeView, final String url) {
        ((View)draweeView.getParent()).getLayoutParams().width = mSizeStandard;
        ((LinearLayout.LayoutParams)((View)draweeView.getParent()).getLayoutParams()).gravity = Gravity.CENTER;
        draweeView.getLayoutParams().width = mSizeStandard;
        // Both the intermediate and the final image resize the view, so a progressive image keeps
        // the right shape while it loads.
        ControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onIntermediateImageSet(String id, final ImageInfo imageInfo) {
                super.onIntermediateImageSet(id, imageInfo);
                updateViewSize(draweeView, imageInfo);
            }

            @Override
            public void onFinalImageSet(String id, final ImageInfo imageInfo, Animatable anim) {
                updateViewSize(draweeView, imageInfo);
            }
        };
        // The URI is globalIMGURL plus the converted path, the same scheme as the header images.
        draweeView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(url)))
                .setControllerListener(listener)
                .build());
    }

    // Keeps the image's aspect ratio at the standard width
    private void updateViewSize(SimpleDraweeView draweeView,
            ImageInfo imageInfo) {
        // A null info leaves the size as it is. Example: a standard width of 972 and an 800 by 600
        // image give ratio 1.333 and a height of 729. FIT_XY then fills a box that already has the
        // image's proportions.
        if (imageInfo != null){
            float draweeWidth = imageInfo.getWidth();
            float draweeHeight = imageInfo.getHeight();
            float ratio = draweeWidth/draweeHeight;
            draweeView.setScaleType(ImageView.ScaleType.FIT_XY);
            draweeView.getLayoutParams().height = (int) (mSizeStandard/ratio);
        }    
        
    }

    /**
     * Makes the whole text one URLSpan in opaque blue; LinkMovementMethod makes the span react to
     * taps.
     */
    private void setTextView(TextView view, final String content){
        SpannableString SpanString = new SpannableString(content);
        SpanString.setSpan(new URLSpan(content), 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFF0000FF);
        SpanString.setSpan(foregroundColorSpan, 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        view.setText(SpanString);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                String sub = content;
                if (!sub.startsWith("http://") && !sub.startsWith("https://")) {
                    sub ="http://"+sub;
                }

                // If no activity can take the ACTION_VIEW intent, the exception is caught and a
                // long toast is shown.
                try {
                    Intent intent_memo= new Intent(Intent.ACTION_VIEW, Uri.parse(sub));  
                    startActivity(intent_memo);  
                } catch (Exception e) {
                    Toast.makeText(mActivity, "無法開啟連結，請檢查網址是否正確", Toast.LENGTH_LONG).show();

                }
                
            }
        });        
        
        
        
    }
    
    /**
     * Clears the click listener on the row that holds the delete button, then makes the button
     * open a confirm dialog with the given title and message.
     */
    private void removeItem(TextView removeButton, final String title, final String message, final String type, final String itemId){
        ((View)removeButton.getParent().getParent()).setOnClickListener(null);
        removeButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                final NiftyDialogBuilder dialogBuilder = CustomDialog.showDialog(mActivity);
                dialogBuilder
                        .withTitle(title)
                        .withMessage(message)
                        .withButton1Text(MemoryPageFragment.this.getString(R.string.general_ok))
                        .withButton2Text(MemoryPageFragment.this.getString(R.string.general_cancel))
                        .isCancelableOnTouchOutside(true)
                        .setButton1Click(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // OK sends the delete with every id as a string and false as the
                                // last flag; its completion callback refreshes the page with the
                                // progress mask.
                                GlobalFunction.deleteMemorialItem(mActivity, mProgressbar, type, String.valueOf(userId), token, String.valueOf(ancestorId), itemId, false, new GlobalFunction.onLoadCompleteListener() {
                                    @Override
                                    public void OnCompleteListener(Object response) {
                                            MemoryPageFragment.this.updateInfo(true);
                                        
                                    }
                                });
                                // The dialog closes right after the request is started, without
                                // waiting for it to finish.
                                dialogBuilder.dismiss();
                            }
                        }).setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                    }
                }).show();
            }
        });
    }

    /**
     * Types 3 and 4, text and link, open AncestorLifeActivity with an edit title. Every other type
     * opens EditMemorialItemActivity, which also gets the thumbnail and the status.
     */
    private void editItem(TextView editButton, final int type, final String itemId, final String name, final String content, final String thumb, final String time, final String isShow){
        editButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (type == 3 || type == 4){
                    Intent intent = new Intent(mActivity, AncestorLifeActivity.class);
                    intent.putExtra("ancestorId", ancestorId);
                    intent.putExtra("setTitle", MemoryPageFragment.this.getString(R.string.my_ancestor_memory_lane_edit));
                    intent.putExtra("FromType", type);
                    intent.putExtra("EditItemId",itemId);
                    intent.putExtra("EditItemContent",content);
                    intent.putExtra("EditItemName",name);
                    intent.putExtra("EditItemTime",time);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(mActivity, EditMemorialItemActivity.class);
                    intent.putExtra("ancestorId", ancestorId);
                    intent.putExtra("FromType", type);
                    intent.putExtra("EditItemId",itemId);
                    intent.putExtra("EditItemContent",content);
                    intent.putExtra("EditItemThumb",thumb);
                    intent.putExtra("EditItemName",name);
                    intent.putExtra("EditItemTime",time);
                    intent.putExtra("EditItemIsShow",isShow);
                    startActivity(intent);
                }
            }
        });
    }

	/**
	 * Editors open page settings with pageType 1 and the background flag. Other users get a
	 * permission alert, or the expiry message when the host's show-expire flag is set.
	 */
	@OnClick(R.id.bn_memory_setting)
	public void onClickSet(){
		if (((NewMemoryActivity) mActivity).isCanEdit()){
            Intent intent = new Intent(mActivity, PageSettingActivity.class);
	        intent.putExtra("ancestorId", ancestorId);
	        intent.putExtra("hasBackground", hasBackground);
	        intent.putExtra("pageType", 1);
	        intent.putExtra("canEdit", ((NewMemoryActivity) mActivity).isCanEdit());
	        startActivity(intent);
        }else if (!((NewMemoryActivity) mActivity).isIsShowExpire()){
        	CustomDialog.showMessagePostAlert(mActivity, getString(R.string.general_only_family_admin_has_permission), null, null);
        }else {
        	CustomDialog.showMessagePostAlert(mActivity, mExpireMessage, null, null);
        }
	}
}
