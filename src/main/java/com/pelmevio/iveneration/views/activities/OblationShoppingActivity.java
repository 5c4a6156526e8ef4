/*
 * Hosts a full-screen, landscape shopping screen that swaps between an item-picking fragment and a
 * shopping-list fragment in one container. onCreate reads the offering type, the ancestor, event
 * and god ids and an optional guest user from the intent, and getters expose them to the
 * fragments. The cart contents are not held here: the list getters call static methods by
 * reflection on the class named by the activityName extra. Each onResume picks the fragment from
 * the type and refreshes the cart badge on the menu's action_delete item, which
 * onCreateOptionsMenu also sets when it inflates the menu.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.GuestMode.GuestUser;
import com.pelmevio.iveneration.models.ancestorsouls.OblationSource;
import com.pelmevio.iveneration.models.ancestorsouls.OblationSourceDetail;
import com.pelmevio.iveneration.models.ancestorsouls.SoulsOblation;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.ImgUtilis;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.views.fragments.OblationShoppingItemsFragment;
import com.pelmevio.iveneration.views.fragments.OblationShoppingListFragment;
import com.orhanobut.logger.Logger;

import java.util.List;

public class OblationShoppingActivity extends MyBaseAppCompatActivity
{
    /**
     * Both fragments are created once in onCreate and reused by every changeContent call.
     */
    private OblationShoppingListFragment mShoppingListFragment;
    private OblationShoppingItemsFragment mShoppingItemsFragment;

    /**
     * Params
     * */
    private Menu mMenu;

    /**
     * Name of the class whose static cart methods are called by reflection.
     */
    private String mActivityName;
    /**
     * -1 when the intent has no ancestorId extra.
     */
    private int mAncestorId;
    /**
     * A null value or "SHOW_LIST" selects the list view, and any other value selects the item view
     * with a cart badge.
     */
    private String mType;
    private String mEventId;
    private String mGodId;
    private String mCelebrityGodId;
    private boolean mGuestUserEnabled = false;
    private GuestUser mGuestUser;
    /**
     * Argument values for changeContent.
     */
    public static final int SHOPPING_ITEMS = 0;
    public static final int SHOPPING_LIST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // force to landscape
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // fullscreen
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        setContentView(R.layout.activity_oblation_shopping);

        mShoppingListFragment = new OblationShoppingListFragment();
        mShoppingItemsFragment = new OblationShoppingItemsFragment();
        // Absent extras leave the string fields null.
        if(getIntent() != null)
        {
            this.mType = getIntent().getStringExtra("TYPE_OFFERINGS");
            this.mAncestorId = getIntent().getIntExtra("ancestorId", -1);
            this.mActivityName = getIntent().getStringExtra("activityName");
            this.mEventId = getIntent().getStringExtra("WorshipEventId");
            this.mGodId = getIntent().getStringExtra("PublicGodId");
            this.mCelebrityGodId = getIntent().getStringExtra("CelebrityMemorialGodId");
            // The guest user is read only when this flag is true; otherwise it stays null.
            this.mGuestUserEnabled=getIntent().getBooleanExtra("MemorialGuestModeEnabled",false);
            Logger.d("mGuestUserEnabled = "+mGuestUserEnabled);
            if (mGuestUserEnabled){
                this.mGuestUser= (GuestUser) getIntent().getSerializableExtra("MemorialGuestUser");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        mMenu = menu;
        getMenuInflater().inflate(R.menu.menu_vip_product, mMenu);
        if(getIntent() != null)
        {
            // In list mode, or with no type, the icon from the menu resource is left as it is
            // here.
            if(this.mType != null && !this.mType.equals("SHOW_LIST"))
            {
                List<OblationSourceDetail> shoppingList = getShoppingItemList();
                // Example: three entries give a badge image showing 3, while a null or empty list
                // gives 0.
                if(shoppingList!= null && shoppingList.size() > 0)
                {
                    mMenu.findItem(R.id.action_delete).setIcon(new BitmapDrawable(ImgUtilis.getAlertShoppingCar(this, shoppingList.size())));
                }
                else
                {
                    mMenu.findItem(R.id.action_delete).setIcon(new BitmapDrawable(ImgUtilis.getAlertShoppingCar(this, 0)));
                }
            }
        }
        // Returning true makes the menu displayed.
        return true;
    }

    public String getItemType()
    {
        return this.mType;
    }

    public int getAncestorId()
    {
        return this.mAncestorId;
    }

    public String getEventId()
    {
        return this.mEventId;
    }

    public String getGodId()
    {
        return this.mGodId;
    }

    /**
     * Boxes the flag, so callers always receive a non-null Boolean.
     */
    public Boolean getGuestModeEnabled(){return this.mGuestUserEnabled;}
    public GuestUser getGuestUser(){return this.mGuestUser;}
    public String getCelebrityGodId()
    {
        return this.mCelebrityGodId;
    }

    public void changeContent(int type)
    {
        // Defaulting to the item fragment and an empty title makes an unknown type value behave
        // like SHOPPING_ITEMS.
        Fragment fragment = this.mShoppingItemsFragment;
        String title = "";
        switch (type)
        {
            case SHOPPING_ITEMS:
                fragment = this.mShoppingItemsFragment;
                title = "";
                break;
            case SHOPPING_LIST:
                fragment = this.mShoppingListFragment;
                title = getString(R.string.my_ancestor_ancestral_hall_shopping_list);
                break;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is in the container before adding the chosen one.
        transaction.replace(R.id.activity_oblation_shopping_framelayout, fragment);
        // commitAllowingStateLoss lets the switch go through even after state has been saved, but
        // the change is then not kept in that saved state.
        transaction.commitAllowingStateLoss();

        // The action bar title is reset on each switch, and item mode clears it.
        GlobalFunction.setupActionBar(this, title);
    }

    public List<OblationSourceDetail> getShoppingItemList()
    {
        // Calls the static, parameterless getShoppingItemList on the class named by mActivityName.
        // The result is cast without checking element types, so a list of another type fails only
        // when its elements are read.
        Object result = GlobalFunction.reflectStaticMethod(mActivityName, "getShoppingItemList", null, null);
        return (List<OblationSourceDetail>) result;
    }

    public List<OblationSource> getShoppingList()
    {
        // Same reflective lookup, for getShoppingList.
        Object result = GlobalFunction.reflectStaticMethod(mActivityName, "getShoppingList", null, null);
        return (List<OblationSource>) result;
    }

    public List<SoulsOblation> getAltarOfferings()
    {
        // Same reflective lookup, for getAltarOfferings.
        Object result = GlobalFunction.reflectStaticMethod(mActivityName, "getAltarOfferings", null, null);
        return (List<SoulsOblation>) result;
    }

    public void updateShoppingNumber()
    {
        List<OblationSourceDetail> shoppingList = getShoppingItemList();
        // An empty cart resets the badge to zero, and before the menu is created there is
        // nothing to update.
        if(shoppingList!= null && shoppingList.size() > 0)
        {
            if(mMenu != null)
            {
                mMenu.findItem(R.id.action_delete).setIcon(new BitmapDrawable(ImgUtilis.getAlertShoppingCar(this, shoppingList.size())));
            }
        }
        else if(mMenu != null)
        {
            mMenu.findItem(R.id.action_delete).setIcon(new BitmapDrawable(ImgUtilis.getAlertShoppingCar(this, 0)));
        }
    }

    /**
     * On Resume Override
     * */
    @Override
    protected void onResume()
    {
        // Reapplied on each resume, before the superclass call.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();

        // Runs on every resume, so returning to this screen always shows the fragment chosen by
        // mType and replaces any switch made in between. Example: mType "SHOW_LIST" gives
        // SHOPPING_LIST with the shopping-list title.
        if(getIntent() != null && this.mType != null && !this.mType.equals("SHOW_LIST"))
        {
            changeContent(SHOPPING_ITEMS);
        }
        else
        {
            changeContent(SHOPPING_LIST);
        }

        // If the menu has not been created yet, mMenu is null and nothing changes here, and
        // onCreateOptionsMenu sets the badge later. This call does not check mType, so once the
        // menu exists it also sets the badge in list mode.
        updateShoppingNumber();
    }
}
