/*
 * Shows one ancestor's audio memorial page: a background image, a grayscale portrait, the
 * ancestor's info text, and a grid of audio tiles that each open a player. getInstance hands out
 * one shared fragment and replaces its arguments on each call. onCreateView reuses a single
 * inflated tree, reads ancestorId from those arguments and sizes the layout. When updateInfo runs
 * while online and visible, it shows a progress HUD and starts an AudioPagePresenter request.
 * handleAudioPageResult closes the HUD and fills the views and the adapter from an
 * AudioPageResult. The two buttons open the function selector or the page settings.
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
import com.pelmevio.iveneration.models.memory.Audio;
import com.pelmevio.iveneration.models.memory.AudioPage;
import com.pelmevio.iveneration.models.memory.AudioPageResult;
import com.pelmevio.iveneration.presenters.AudioPagePresenter;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.ImgUtilis;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.NetUtils;
import com.pelmevio.iveneration.utilis.TextUtilis;
import com.pelmevio.iveneration.views.BaseFragment;
import com.pelmevio.iveneration.views.activities.NewMemoryActivity;
import com.pelmevio.iveneration.views.activities.PageSettingActivity;
import com.pelmevio.iveneration.views.activities.PlayerActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

public class AudioPageFragment extends BaseFragment {
    @BindView(R.id.iv_page)
    SimpleDraweeView ivPage;
    @BindView(R.id.iv_dead)
    SimpleDraweeView ivDead;
    @BindView(R.id.tv_dead)
    TextView tvDead;
    @BindView(R.id.gd_voice)
    GridView gdVoice;

    @BindView(R.id.bn_select_function)
    TextView mFunction;
    @BindView(R.id.bn_setting)
    Button mSetting;
    /**
     * Set in onAttach. onClick casts it to NewMemoryActivity, so the host must be that type.
     */
    private Activity mActivity;
    private VoiceAdapter adapter;
    /**
     * Edge length in pixels of each square grid image, computed in onCreateView.
     */
    private int photoWidth;
    private Activity mContext;
    @BindView(R.id.fragment_audio_head_frame_parent)
    RelativeLayout mHeadFrameParent;
    /**
     * True when the last successful result had a non-empty background image. The value is passed
     * on to PageSettingActivity.
     */
    private boolean hasBackground;
    /**
     * Read from Prefs on every onCreateView. The user id defaults to -1 and the token to an empty
     * string when nothing is stored.
     */
    private int userId;
    private String token;
    /**
     * Taken from the arguments bundle, or -1 when the key is absent.
     */
    private int ancestorId;
    private KProgressHUD mProgressbar;
    private RestClient mRestClient;
    /**
     * The shared fragment, created lazily in getInstance. onDestroy clears it only if it still
     * refers to the object being destroyed.
     */
    private static AudioPageFragment instance = null;
    private ResizeOptions options;
    /**
     * The inflated root, kept across onCreateView calls so the same view tree is returned each
     * time.
     */
    private volatile View self;

    public void closeProgress() {
        CustomProgressBar.closeProgress(mProgressbar);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Locks on the same class object as getInstance, so clearing and creating the shared
        // instance cannot interleave.
        synchronized (MemoryPageFragment.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public AudioPageFragment() {

    }

    /**
     * Creates the shared fragment on the first call, using double-checked locking. Every call then
     * overwrites its arguments with the given bundle, so the next onCreateView reads the
     * ancestorId from the most recent bundle.
     */
    public static AudioPageFragment getInstance(Bundle bundle) {

        if (instance == null) {

            synchronized (MemoryPageFragment.class) {
                if (instance == null) {
                    instance = new AudioPageFragment();
                }
            }
        }

        if(instance != null) instance.setArguments(bundle);

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation happens only once; later calls go on to reuse this tree.
        if (self == null) {
            self = inflater.inflate(R.layout.fragment_audio, null);
        }

        // A reused tree may still be attached to its previous container. Detaching it first
        // prevents the "child already has a parent" error when the framework adds it again.
        ViewGroup parent = (ViewGroup) self.getParent();

        if(parent != null) {
            parent.removeView(self);
        }

        // Binding runs on every call, so the annotated fields always point into the reused tree.
        ButterKnife.bind(this, self);
        mContext = getActivity();
        Bundle bundle = getArguments();
        // Requires arguments to be set, as getInstance does.
        this.ancestorId = bundle.getInt("ancestorId", -1);

        mProgressbar = CustomProgressBar.CustomProgressBar(mContext, "", false);
        userId = Prefs.getInt("user_id",-1);
        token = Prefs.getString("user_token","");

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        int displayWidth = displayMetrics.widthPixels;

        // On tablets, sizes are fixed fractions of the resource display metrics. For example, a
        // width of 1600 px gives a head frame 176 px wide and 232 px tall (176 × 1.32). It also
        // gives a settings button 544 by 63 px with 22 px text, and a grid 1248 px wide.
        if (WorshipApplication.IS_TABLET) {

            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;

            mHeadFrameParent.getLayoutParams().width = (int)(width * 0.11F);
            mHeadFrameParent.getLayoutParams().height = (int)(mHeadFrameParent.getLayoutParams().width * 1.32F);

            ((LinearLayout.LayoutParams)mHeadFrameParent.getLayoutParams()).topMargin = (int)(height * 0.0547F);
            ((LinearLayout.LayoutParams)tvDead.getLayoutParams()).topMargin = (int)(height * 0.01F);

            mSetting.getLayoutParams().width = (int)(width * 0.34F);
            mSetting.getLayoutParams().height = (int)(mSetting.getLayoutParams().width * 0.117F);
            ((LinearLayout.LayoutParams)mSetting.getLayoutParams()).topMargin = (int)(height * 0.018F);
            mSetting.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSetting.getLayoutParams().height * 0.35F);

            displayWidth = (int)(width * 0.78F);
            gdVoice.getLayoutParams().width = displayWidth;
        }

        // Three columns, each reduced by 60 px. For example, a 1080 px phone gives tiles of 300
        // px, and the 1248 px tablet grid gives 356 px.
        photoWidth = displayWidth / 3 - 60;

        options = new ResizeOptions(photoWidth, photoWidth);

        // Starts empty; handleAudioPageResult later swaps in the list from the server.
        adapter = new VoiceAdapter(mContext,  new ArrayList<Audio>());
        gdVoice.setAdapter(adapter);
        return self;
    }

    /**
     * Does nothing when offline or not visible. Otherwise it shows the HUD and starts a fresh
     * request using a new RestClient and presenter. Any exception thrown while starting the
     * request is printed, and the HUD stays shown.
     */
    @Override
    public void updateInfo(boolean isVisibleToUser) {

        if (NetUtils.isOnline(mContext)  && isVisibleToUser) {

            if(mProgressbar != null) {
                mProgressbar.show();
            }

            try{
                mRestClient = new RestClient();
                new AudioPagePresenter(this, mRestClient, userId,token,ancestorId).getAudioPageAction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.bn_select_function, R.id.bn_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bn_select_function:
                // The plan name is read from the host, cast to NewMemoryActivity.
                GlobalFunction.selMemoryFunction(mContext, getString(R.string.my_ancestor_memorial_page), ancestorId, ((NewMemoryActivity)mActivity).getPlanName());
                break;
            case R.id.bn_setting:
                // Only an editor can open settings. Other users see either the admin-only message
                // or, when the host reports expiry, mExpireMessage.
                if (((NewMemoryActivity) getActivity()).isCanEdit()) {
                    Intent intent = new Intent(mContext, PageSettingActivity.class);
                    intent.putExtra("ancestorId", ancestorId);
                    intent.putExtra("hasBackground", hasBackground);
                    intent.putExtra("pageType", 3);
                    startActivity(intent);
                } else {
                    if(!((NewMemoryActivity)mActivity).isIsShowExpire()) {
                        CustomDialog.showMessagePostAlert(mActivity, this.getString(R.string.general_only_family_admin_has_permission), null, null);
                    } else {
                        CustomDialog.showMessagePostAlert(mActivity, mExpireMessage, null, null);
                    }
                }
                break;

        }
    }

    /**
     * Closes the HUD first, so it disappears on both success and failure. A null result does
     * nothing more. On success, the ancestor and the audio page must both be non-null.
     */
    public void handleAudioPageResult(AudioPageResult result) {
        CustomProgressBar.closeProgress(mProgressbar);
        if (result != null) {
            if (result.getSuccess()) {
                Ancestor ancestor = result.getAncestor();
                AudioPage audioPage = result.getAudioPage();

                // hasBackground follows whether the background path is non-empty after detectNull.
                String bg = TextUtilis.detectNull(audioPage.getBackgroundImage());
                if (bg != null && bg.length() > 0) {
                    hasBackground = true;
                } else {
                    hasBackground = false;
                }

                String url = TextUtilis.detectNull(ancestor.getProfilePicture());

                // Both the background and the portrait URL are globalIMGURL followed by the
                // converted relative path.
                ivPage.setImageURI(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(bg));

                // The portrait is loaded through Ion as a bitmap so it can be turned grayscale.
                // When the load fails, the bitmap is null and the default head icon is shown.
                Ion.with(mContext)
                        .load(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(url))
                        .withBitmap()
                        .asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap result) {

                                //deadman image

                                ivDead.setScaleType(ImageView.ScaleType.CENTER_CROP);

                                if (result != null) {
                                    ivDead.setImageBitmap(ImgUtilis.convertBitmapToGrayscale(result));
                                } else {
                                    ivDead.setImageResource(R.drawable.icon_head);
                                }
                            }
                        });

                GlobalFunction.setAncestorInfo(mContext, ancestor, tvDead);
                // measure(0, 0) uses an unspecified spec, which gives the text's natural width.
                // The label is then widened to at least 14 times the text size; for example, 40 px
                // text gets a 560 px minimum.
                tvDead.measure(0, 0);
                if(tvDead.getMeasuredWidth() < (int)(tvDead.getTextSize() * 14)) {
                    tvDead.getLayoutParams().width = (int)(tvDead.getTextSize() * 14);
                }

                List<Audio> voices = audioPage.getAudios();

                // A missing list leaves the previous items in the grid instead of clearing it.
                if (voices != null)
                    adapter.updateItem(voices);

            } else {
                // Chooses the message by system language code: 1 uses the tw text, 2 the cn text
                // and 0 the en text. Any other code shows an empty toast.
                String message = "";
                int lanKey = LangUtils.getSystemLanguage(getContext());
                if (lanKey == 1) {
                    message = result.getMessage().getTw();
                } else if (lanKey == 2) {
                    message = result.getMessage().getCn();
                } else if (lanKey == 0) {
                    message = result.getMessage().getEn();
                }
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Grid adapter over the current audio list. Item ids come from each Audio's id.
     */
    class VoiceAdapter extends BaseAdapter {
        private List<Audio> voices;
        private Context context;

        public VoiceAdapter(Context context, List<Audio> list) {
            this.context = context;
            this.voices = list;
        }

        @Override
        public int getCount() {
            return voices.size();
        }

        @Override
        public Audio getItem(int position) {
            return voices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return voices.get(position).getId();
        }

        /**
         * Keeps the caller's list reference as-is and redraws the grid.
         */
        public void updateItem(List<Audio> list) {
            this.voices = list;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            AudioHolder holder;
            // A recycled tile carries its looked-up child views in its tag, so findViewById runs
            // only for new tiles.
            if (view == null) {
                holder = new AudioHolder();
                view = LayoutInflater.from(context).inflate(R.layout.audio_item, null);
                holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
                holder.ivAudio = (SimpleDraweeView) view.findViewById(R.id.iv_audio);
                view.setPadding(3, 3, 3, 3);
                view.setTag(holder);
            } else {
                holder = (AudioHolder) view.getTag();
            }

            holder.tvTitle.setText(voices.get(position).getName());

            // Uses the fragment's options, so every tile image is decoded at photoWidth square.
            ImgUtilis.displayImage(Uri.parse(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(voices.get(position).getBackgroundImage())), holder.ivAudio, options);

            // A new listener is set on every bind, so a recycled tile opens the Audio at its
            // current position. The Audio travels as an intent extra together with the ancestor id
            // and TYPE_AUDIO.
            holder.ivAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PlayerActivity.class);
                    intent.putExtra("ancestorId", ancestorId);
                    intent.putExtra("audio", voices.get(position));
                    intent.putExtra("FromType", AppConstants.TYPE_AUDIO);
                    startActivity(intent);
                }
            });

            return view;
        }

        class AudioHolder {
            TextView tvTitle;
            SimpleDraweeView ivAudio;
        }
    }

}
