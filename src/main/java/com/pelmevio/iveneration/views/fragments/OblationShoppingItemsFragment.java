/*
 * Lets the user browse offering categories and add items to the shopping list held by
 * OblationShoppingActivity. On resume it finds the category whose localized name matches the
 * activity's item type, and fills the grid with that category's subcategories. Picking a
 * subcategory swaps in an offerings adapter; its purchase callback appends a copy of the item and
 * takes it back out when the altar limit for that type is reached. The home button steps back from
 * offerings to subcategories before closing the activity. Every shared list and action goes
 * through a cast to OblationShoppingActivity, so that must be the host.
 */
package com.pelmevio.iveneration.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.adapter.ShoppingCateAdapter;
import com.pelmevio.iveneration.adapter.ShoppingDetailAdapter;
import com.pelmevio.iveneration.models.ancestorsouls.OblationSource;
import com.pelmevio.iveneration.models.ancestorsouls.OblationSourceDetail;
import com.pelmevio.iveneration.models.ancestorsouls.OblationSourceSubCate;
import com.pelmevio.iveneration.models.ancestorsouls.SoulsOblation;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.views.AltarView;
import com.pelmevio.iveneration.views.activities.OblationShoppingActivity;

import java.util.List;

public class OblationShoppingItemsFragment extends Fragment {

    /**
     * Set in onAttach, before onCreateView uses it for the activity casts.
     */
    public Context mContext;
    /**
     * Taken from the activity's getShoppingItemList; each purchase appends a copy to it.
     */
    private List<OblationSourceDetail> mShoppingItemList;
    private List<OblationSource> mShoppingList;
    private GridView mShoppingGrid;
    private OblationSource mCurrentOblationSource;
    private int mLanguage;

    public OblationShoppingItemsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_oblation_shopping_items, container, false);
        setHasOptionsMenu(true);

        mShoppingGrid = (GridView) rootView.findViewById(R.id.fragment_oblation_shopping_items_grid);
        mShoppingItemList = ((OblationShoppingActivity)mContext).getShoppingItemList();
        mShoppingList = ((OblationShoppingActivity)mContext).getShoppingList();
        // Read once. 1 selects tw names, 2 selects cn names, and anything else selects en names.
        mLanguage = LangUtils.getSystemLanguage(getContext());
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (menu != null) {
            // Assumes action_delete is present in the menu already inflated for the activity.
            menu.findItem(R.id.action_delete).setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The grid's first item shows which level is on screen. Subcategories mean the top
            // level, so the activity closes; offerings go back to the current category's
            // subcategories. An empty grid also closes.
            if (mShoppingGrid.getAdapter() != null && mShoppingGrid.getAdapter().getCount() > 0) {
                if (mShoppingGrid.getAdapter().getItem(0) instanceof OblationSourceSubCate) {
                    ((Activity) mContext).finish();
                } else {
                    initialGridShoppingSub(mCurrentOblationSource);
                }
            } else {
                ((Activity) mContext).finish();
            }
        } else if (id == R.id.action_delete) {
            ((OblationShoppingActivity) mContext).changeContent(OblationShoppingActivity.SHOPPING_LIST);
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Compares localized category names with the activity's item type. The first match wins;
        // with no match the grid keeps its current adapter.
        String itemType = ((OblationShoppingActivity) mContext).getItemType();

        for (int i = 0; i < mShoppingList.size(); i++) {
            String itemTypeForCompare = mShoppingList.get(i).getName_en();
            if (mLanguage == 1) {
                itemTypeForCompare = mShoppingList.get(i).getName_tw();
            } else if (mLanguage == 2) {
                itemTypeForCompare = mShoppingList.get(i).getName_cn();
            }
            if (itemTypeForCompare.equals(itemType)) {
                mCurrentOblationSource = mShoppingList.get(i);
                initialGridShoppingSub(mCurrentOblationSource);
                break;
            }
        }
    }

    private void initialGridShoppingSub(OblationSource shoppingCate) {

        if (mLanguage == 1) {
            GlobalFunction.setupActionBar((OblationShoppingActivity) mContext,
                    shoppingCate.getName_tw());
        } else if (mLanguage == 2) {
            GlobalFunction.setupActionBar((OblationShoppingActivity) mContext,
                    shoppingCate.getName_cn());
        } else {
            GlobalFunction.setupActionBar((OblationShoppingActivity) mContext,
                    shoppingCate.getName_en());
        }

        // This adapter gets a fresh language lookup rather than mLanguage.
        ShoppingCateAdapter shoppingCateAdapter = new ShoppingCateAdapter((Activity) mContext,
                shoppingCate.getSubCate(), LangUtils.getSystemLanguage(getContext()));
        mShoppingGrid.setAdapter(shoppingCateAdapter);
        shoppingCateAdapter.setItemSelectedListener(new ShoppingCateAdapter
                .OnItemSelectedListener() {
            @Override
            public void onItemSelectedListener(Object object) {
                if (mLanguage == 1) {
                    GlobalFunction.setupActionBar((OblationShoppingActivity) mContext,
                            ((OblationSourceSubCate) object).getName_tw());
                } else if (mLanguage == 2) {
                    GlobalFunction.setupActionBar((OblationShoppingActivity) mContext,
                            ((OblationSourceSubCate) object).getName_cn());
                } else {
                    GlobalFunction.setupActionBar((OblationShoppingActivity) mContext,
                            ((OblationSourceSubCate) object).getName_en());
                }

                ShoppingDetailAdapter shoppingDetailAdapter = new ShoppingDetailAdapter(
                        (Activity) mContext, ((OblationSourceSubCate) object).getOblations(),
                        LangUtils.getSystemLanguage(getContext()), new ShoppingDetailAdapter
                        .OnPurchaseListener() {
                    @Override
                    public int onPurchase(int position, OblationSourceDetail shoppingDetail) {
                        // The size before the add is the index of the new copy, so that exact
                        // entry can be removed if the limit is exceeded.
                        int nowIndex = mShoppingItemList.size();
                        // A copy is stored, so later amount changes on the grid's item do not
                        // alter entries already in the list.
                        OblationSourceDetail oblationSourceDetail = getCloneOblation
                                (shoppingDetail);
                        mShoppingItemList.add(oblationSourceDetail);
                        // The count already includes the new copy, because it was added to the
                        // list just above.
                        if (AltarView.Offerings.isFull(oblationSourceDetail.getFt_type(),
                                getCompareAmout(oblationSourceDetail))) {
                            CustomDialog.showPurchaseFullAlert((Activity) mContext,
                                    AltarView.Offerings.getLimit(oblationSourceDetail.getFt_type
                                            ()), null, null);
                            mShoppingItemList.remove(nowIndex);
                        }
                        // The grid item's amount is reset to 1 whether or not the copy was kept,
                        // and that value is returned for display.
                        shoppingDetail.setAmount(1);

                        ((OblationShoppingActivity) mContext).updateShoppingNumber();
                        return shoppingDetail.getAmount();
                    }

                    @Override
                    public int onAmountUpdate(int position, OblationSourceDetail shoppingDetail,
                                              boolean add) {
                        // Changes only the displayed item, not copies already in the shopping
                        // list.
                        if (add)
                            shoppingDetail.increaseAmount();
                        else
                            shoppingDetail.decreaseAmount();
                        return shoppingDetail.getAmount();
                    }
                });

                mShoppingGrid.setAdapter(shoppingDetailAdapter);
            }
        });
    }

    /**
     * Copies field by field into a new instance, so the list entry and the grid item never share
     * an object.
     */
    private OblationSourceDetail getCloneOblation(OblationSourceDetail selectedDetail) {
        OblationSourceDetail oblationSourceDetail = new OblationSourceDetail();
        oblationSourceDetail.setAmount(selectedDetail.getAmount());
        oblationSourceDetail.setDuration(selectedDetail.getDuration());
        oblationSourceDetail.setFt_type(selectedDetail.getFt_type());
        oblationSourceDetail.setId(selectedDetail.getId());
        oblationSourceDetail.setImage(selectedDetail.getImage());
        oblationSourceDetail.setName_cn(selectedDetail.getName_cn());
        oblationSourceDetail.setName_en(selectedDetail.getName_en());
        oblationSourceDetail.setName_tw(selectedDetail.getName_tw());
        oblationSourceDetail.setPrice(selectedDetail.getPrice());
        oblationSourceDetail.setIsCustom(selectedDetail.getIsCustom());

        return oblationSourceDetail;
    }

    /**
     * Normal and drink offerings share one count, and any other type is counted only against its
     * own type. List entries add their amount, and altar offerings add 1 each. For example, buying
     * a drink while the list holds a normal item with amount 2 and the altar holds one drink gives
     * 3.
     */
    private int getCompareAmout(OblationSourceDetail selectedDetail) {
        String ct_type = selectedDetail.getFt_type();
        int amount = 0;
        boolean isNormalFood = false;

        if (ct_type.equals("normal") || ct_type.equals("drink")) {
            isNormalFood = true;
        }

        for (OblationSourceDetail detail : mShoppingItemList) {
            if (isNormalFood && (detail.getFt_type().equals("normal") || detail.getFt_type()
                    .equals("drink"))) {
                amount += detail.getAmount();
            } else if (!isNormalFood && detail.getFt_type().equals(ct_type)) {
                amount += detail.getAmount();
            }
        }

        // Offerings already on the altar count once each, whatever their amount.
        for (SoulsOblation detail: ((OblationShoppingActivity) mContext).getAltarOfferings()) {
            if (isNormalFood && (detail.getFtType().equals("normal") || detail.getFtType()
                    .equals("drink"))) {
                amount += 1;
            } else if (!isNormalFood && detail.getFtType().equals(ct_type)) {
                amount += 1;
            }
        }

        return amount;
    }
}
