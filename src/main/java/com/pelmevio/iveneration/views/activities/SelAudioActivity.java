/*
 * Lists the device audio files that the media store marks as music. Tapping one sends its title
 * and file path, with type TYPE_AUDIO and the caller's ancestor extras, to SelItemDetailsActivity,
 * and then this activity finishes. getAudioList queries the external audio collection once in
 * onCreate. The adapter's title list is built in the same order as soundData, so a list position
 * indexes both. The saved locale is applied in onCreate and again on each resume.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevio.iveneration.AppConstants;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.adapter.SoundAdapter;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelAudioActivity extends MyBaseAppCompatActivity {
    @BindView(R.id.lst_audio)
    ListView lstAudio;

    private Context mContext;
    /**
     * Each map holds "songTitle" (display name) and "songPath" (file path); entries follow the
     * cursor order.
     */
    private ArrayList<HashMap<String, String>> soundData;

    private SoundAdapter mSoundAdapter;

    /**
     * Passed through to the details screen; -1 when the launch intent has no "ancestorId".
     */
    private int ancestorId;
    private boolean fromAncestor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(WorshipApplication.IS_TABLET) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        final String currentLang = PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT);
        LanguageLocaleUtil.localeLanguage(this, currentLang);

        setContentView(R.layout.activity_sel_audio);
        ButterKnife.bind(this);

        mContext = this;
        ancestorId = getIntent().getIntExtra("ancestorId", -1);
        fromAncestor = getIntent().getBooleanExtra("FromAncestor", false);

        //  set up action bar
        GlobalFunction.setupActionBar(this, getIntent().getStringExtra("title"));

        soundData = getAudioList();

        // When no music is found, no adapter or click listener is set and the list stays empty.
        if(soundData != null && soundData.size() > 0) {
            // Titles are copied in soundData order, so position i in the list is soundData.get(i).
            List<String> audioTitleList = new ArrayList<String>(soundData.size());

            for (int i = 0; i < soundData.size(); i++) {
                audioTitleList.add(soundData.get(i).get("songTitle"));
            }

            mSoundAdapter = new SoundAdapter(this, audioTitleList);

            lstAudio.setAdapter(mSoundAdapter);

            //  events
            lstAudio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position is set as the adapter's current item and then read back
                    // below to pick the entry from soundData.
                    mSoundAdapter.setCurrentItem(position);
                    mSoundAdapter.notifyDataSetChanged();

                    Intent intent = new Intent(mContext, SelItemDetailsActivity.class);
                    intent.putExtra("type", AppConstants.TYPE_AUDIO);
                    intent.putExtra("audio_title", soundData.get(mSoundAdapter.getCurrentItem()).get("songTitle"));
                    intent.putExtra("audio_path", soundData.get(mSoundAdapter.getCurrentItem()).get("songPath"));
                    intent.putExtra("ancestorId", ancestorId);
                    intent.putExtra("FromAncestor",fromAncestor);
                    startActivity(intent);
                    // Finishing means Back from the details screen does not return to this list.
                    finish();
                }
            });
        }
    }

    /**
     * Queries only the display name and file path columns for rows where IS_MUSIC is 1. With no
     * sort order given, rows come in the provider's own order.
     */
    public ArrayList<HashMap<String, String>> getAudioList() {
        ArrayList<HashMap<String, String>> audioList = new ArrayList<>();
        String[] cursor_query = new String[]{MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA};
        Cursor musicCursor = getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                cursor_query,
                MediaStore.Audio.Media.IS_MUSIC + "=1", null, null);

        //get columns
        int i = musicCursor.getCount();
        // The count is only printed; the loop below does not depend on it.
        System.out.println("total no of songs are=" + i);
        // Both columns are in the projection, so these lookups find them.
        int titleColumn = musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
        int dataColumn = musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);

        //add songs to list
        while (musicCursor.moveToNext()) {
            HashMap<String, String> song = new HashMap<>();
            song.put("songTitle", musicCursor.getString(titleColumn));
            song.put("songPath", musicCursor.getString(dataColumn));
            audioList.add(song);
        }
        // Closing the cursor releases its resources once every row has been copied into maps.
        musicCursor.close();

        return audioList;
    }

    //  action bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        // The locale is applied again before super.onResume, so a language changed elsewhere takes
        // effect when the user returns.
        final String currentLang = PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT);
        LanguageLocaleUtil.localeLanguage(this, currentLang);
        super.onResume();
    }
}
