/*
 * Draws an altar table: a background bitmap with offering images laid out on a grid of seven
 * columns and two or three rows, plus ImageViews in the parent layout that are placed over
 * non-placeholder incense and candles. Callers queue Offerings through addOfferings.
 * refreshOfferings then clears their selection flags and fills each grid cell with either the
 * first unclaimed offering of the type that cell wants or a default placeholder, storing a
 * centre-x/anchor-y position and a column/row pair on each. onDraw scales and draws every placed
 * offering from those values. The style and the per-type limits are static, so setStyle on any
 * instance changes the layout rules and the limits that Offerings.isFull reads for all instances,
 * taking effect on the next refreshOfferings.
 */
package com.pelmevio.iveneration.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.ancestorsouls.SoulsOblation;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class AltarView extends View {
    /**
     * Values for setStyle; only STYLE_CHINESE is tested for, so any other value gets the western
     * layout and limits.
     */
    public final static int STYLE_CHINESE = 0;
    public final static int STYLE_WEST = 1;
    
    /**
     * Static, so a value written by setStyle through any instance is read by every AltarView's
     * refreshOfferings.
     */
    private static int mStyle = STYLE_CHINESE;
    private Context mContext;
    
    
    /**
     * Any value other than STYLE_CHINESE gets the western limits. Chinese allows one each of
     * incense, flower, rice and candle and two fruit. Western allows three flowers and none of
     * incense, rice, candle or fruit. Both keep 12 generic offerings and 2 decorations. Nothing is
     * re-laid out or redrawn here.
     */
    public void setStyle(int style) {
        this.mStyle = style;
        
        if (this.mStyle == STYLE_CHINESE) {
            MAX_INCENSE = 1;
            MAX_FLOWER = 1;
            MAX_RICE = 1;
            MAX_CANDLE = 1;
            MAX_FRUIT = 2;
            MAX_NORMAL = 12;
            MAX_DECORATION = 2;
        } else {
            MAX_INCENSE = 0;
            MAX_FLOWER = 3;
            MAX_RICE = 0;
            MAX_CANDLE = 0;
            MAX_FRUIT = 0;
            MAX_NORMAL = 12;
            MAX_DECORATION = 2;
        }
    }
    
    /**
     * Views outside this one that onDraw sizes and moves when an incense or candle offering is not
     * the placeholder; onDraw casts their layout params to RelativeLayout.LayoutParams, so they
     * must be set before such an offering is drawn.
     */
    private ImageView mIncense;
    private ImageView mCandleL;
    private ImageView mCandleR;
    
    /**
     * Also replaces both candle views; setCandleContainers below leaves the incense view as it
     * was.
     */
    public void setOfferingContainer(ImageView incense, ImageView l, ImageView r) {
        mIncense = incense;
        mCandleL = l;
        mCandleR = r;
    }
    
    public void setCandleContainers(ImageView l, ImageView r) {
        mCandleL = l;
        mCandleR = r;
    }
    
    /**
     * The new bitmap is scaled to the current mBackground size, which the constructor fixed at
     * table width by 85% of table height, so the layout computed in refreshOfferings keeps the
     * same proportions.
     */
    public void setTableBackground(Bitmap bitmap) {
        mBackground = Bitmap.createScaledBitmap(bitmap, mBackground.getWidth(), mBackground.getHeight(), true);
        invalidate();
    }
    
    /**
     * Fractions of table height: OFFSET_ALTAR is where the background's top is drawn,
     * OFFSET_OFFERING is the shift added to every offering's y when drawing, and AVAILIBALE_AREA
     * is the share of the background height divided among the rows.
     */
    private final float OFFSET_ALTAR = 0.45f;
    private final float OFFSET_OFFERING = 0.285f;
    private final float AVAILIBALE_AREA = 0.51f;
    
    /**
     * One offering to place on the altar: its bitmap and type come from a SoulsOblation, and
     * refreshOfferings fills in its position, its grid cell and whether a cell has already claimed
     * it.
     */
    public static class Offerings {
        public static final String EXTRA_TYPE = "TYPE_OFFERINGS"; 
            
        /**
         * Type strings compared against SoulsOblation types; refreshOfferings and onDraw compare
         * against the same literals written out directly.
         */
        public static final String TYPE_FRUIT = "fruit";
        public static final String TYPE_FLOWER = "flower";
        public static final String TYPE_INCENSE = "incense";
        public static final String TYPE_DRINK = "drink";
        public static final String TYPE_CANDLE = "candle";
        public static final String TYPE_RICE = "rice";
        public static final String TYPE_OTHERS = "normal";
        
        public static final String TYPE_SHOW_LIST = "SHOW_LIST";
        public static final String TYPE_DECORATION = "decoration";
        public static final String TYPE_BURNT = "burnt";
        
        
        /**
         * True only when count exceeds the type's limit, so a count equal to the limit is still
         * allowed: in the Chinese style, fruit count 2 gives false and 3 gives true. Drink and any
         * unlisted type fall to MAX_NORMAL. The limits are the outer class's static fields as last
         * set by setStyle.
         */
        public static boolean isFull(String type, int count) {
            switch (type) {
                case TYPE_INCENSE:
                    return count > MAX_INCENSE;
                case TYPE_FRUIT:
                    return count > MAX_FRUIT;
                case TYPE_FLOWER:
                    return count > MAX_FLOWER;
                case TYPE_CANDLE:
                    return count > MAX_CANDLE;
                case TYPE_DECORATION:
                    return count > MAX_DECORATION;
                case TYPE_RICE:
                    return count > MAX_RICE;
                default:
                    return count > MAX_NORMAL;
            }
        }
        
        /**
         * Returns the same limit isFull compares against, with the same fallback to MAX_NORMAL.
         */
        public static int getLimit(String type) {
            switch (type) {
                case TYPE_INCENSE:
                    return MAX_INCENSE;
                case TYPE_FRUIT:
                    return MAX_FRUIT;
                case TYPE_FLOWER:
                    return MAX_FLOWER;
                case TYPE_CANDLE:
                    return MAX_CANDLE;
                case TYPE_DECORATION:
                    return MAX_DECORATION;
                case TYPE_RICE:
                    return MAX_RICE;
                default:
                    return MAX_NORMAL;
            }
        }
        
        /**
         * Decides which cell an offering can fill and how onDraw scales it; the constructor
         * overwrites this default with the oblation's type.
         */
        private String mType = TYPE_OTHERS;
        private Bitmap mBitmap;
        private Context mContext;
        /**
         * Set by refreshOfferings to the cell's horizontal centre and its anchor y, which onDraw
         * shifts by mOffsetOffering before measuring each image upward from it.
         */
        private int[] mPosition = new int[2];
        /**
         * Marks that a cell in the current refreshOfferings pass has claimed this offering, so
         * getOffering hands each offering to at most one cell.
         */
        private boolean mIsSelected = false;
        /**
         * Holds the cell as {column, row}; onDraw reads index 1 to enlarge offerings in lower
         * rows.
         */
        private int[] mDimension = new int[2];
        private SoulsOblation mDetail;
        
        /**
         * Reads bitmap and type from the oblation once, here, and keeps the oblation for
         * getDetail.
         */
        public Offerings(Context context, SoulsOblation oblation) {
            mContext = context;
            mBitmap = oblation.getImageBitmap();
            mType = oblation.getFtType();
            mDetail = oblation;
        }
        
        public String getType() {
            return mType;
        }
        
        public Bitmap getBitmap() {
            return mBitmap;
        }
        
        /**
         * The array is stored as given, not copied.
         */
        public void setPosition(int[] pos) {
            mPosition = pos;
        }
        
        public int[] getPosition() {
            return mPosition;
        }
        
        public void setDimension(int[] dimension) {
            mDimension = dimension;
        }
        
        public int[] getDimension() {
            return mDimension;
        }
        
        public void setSelected(boolean ok) {
            mIsSelected = ok;
        }
        
        public boolean isIsSelected() {
            return mIsSelected;
        }
        
        public SoulsOblation getDetail() {
            return mDetail;
        }
    }
    
    /**
     * mOriginalOfferings holds everything queued by addOfferings; mOfferings is rebuilt by
     * refreshOfferings with only the offerings and placeholders that got a cell, and is what
     * onDraw draws.
     */
    private ArrayList<Offerings> mOfferings = new ArrayList<Offerings>();
    private ArrayList<Offerings> mOriginalOfferings = new ArrayList<Offerings>();
    private Bitmap mBackground;
    private int mOffsetAltar;
    private int mOffsetOffering;
    /**
     * Base edge length for offering images: the smaller of table width / 8.5 and table height / 4,
     * set once in the constructor.
     */
    private int mOfferingSize;
    /**
     * Placeholder bitmaps, scaled once in the constructor; refreshOfferings puts them in cells
     * with no matching offering, and onDraw recognises several of them by object reference rather
     * than by content.
     */
    private Bitmap mDefaultIncese;
    private Bitmap mDefaultFruit;
    private Bitmap mDefaultFlower;
    private Bitmap mDefaultCandle;
    private Bitmap mDefaultDrink;
    private Bitmap mDefaultRice;
    
    private int mTableWidth;
    private int mTableHeight;
    
    /**
     * Public, static and mutable: setStyle overwrites them and Offerings.isFull and getLimit read
     * them; the initial values match the Chinese style.
     */
    public static int MAX_NORMAL = 12;
    public static int MAX_DECORATION = 2;
    public static int MAX_INCENSE = 1;
    public static int MAX_FRUIT = 2;
    public static int MAX_FLOWER = 1;
    public static int MAX_CANDLE = 1;
    public static int MAX_RICE = 1;
    
    /**
     * 65% of mOfferingSize; onDraw scales candle images to this height, and the candle placeholder
     * is 1.35 times it.
     */
    private int mCandleSize;
    /**
     * Only the constructor reads this flag, where it still holds its initial false, so the brown
     * candle appears only through setShowFirstIncense(true).
     */
    private boolean mShowFirstIncense = false;
    
    /**
     * Reloads the candle placeholder, brown while the first incense is shown, at the same 1.35
     * times mCandleSize height.
     */
    public void setShowFirstIncense(boolean ok) {
        mShowFirstIncense = ok;
        // Depends on mCandleSize from the constructor and creates a new placeholder object; since
        // onDraw tells candle placeholders apart by reference, candle cells already placed no
        // longer match mDefaultCandle until refreshOfferings runs again.
        mDefaultCandle = BitmapFactory.decodeResource(mContext.getResources(), ok ? R.drawable.worship_default_candle_brown : R.drawable.worship_default_candle);
        mDefaultCandle = Bitmap.createScaledBitmap(mDefaultCandle,
                (int) (mCandleSize * ((float) mDefaultCandle.getWidth() / mDefaultCandle.getHeight()) * 1.35f),
                (int) (mCandleSize * 1.35f), true);
    }
    
    /**
     * Empties both lists without redrawing; the altar changes on screen only after
     * refreshOfferings or another invalidate.
     */
    public void clearAllOffering() {
        mOriginalOfferings.clear();
        mOfferings.clear();
    }
    
    /**
     * Returns the first offering in list order that has the requested type and is not yet claimed
     * in this pass, marking it claimed. If none matches, it returns the fallback unchanged, which
     * callers pass as a placeholder or as null. Null entries are skipped.
     */
    private Offerings getOffering (ArrayList<Offerings> original, String type, Offerings offering) {
        for (int i = 0; i < original.size(); ++i) {
            Offerings o = original.get(i);
            if (o != null && !o.isIsSelected() && o.getType().equals(type)) {
                o.setSelected(true);
                offering = o;
                break;
            }
        }
        
        return offering;
    }
    
    /**
     * Prefix sum of the first position weights, giving where a cell starts in weight units: for
     * {1, 1.05, 1.1} and position 2 it returns 2.05. A position at or past the array length
     * returns 0 rather than the total.
     */
    private float getSum(float[] original, int position) {
        float sum = 0;
        if (position >= original.length)
            return 0;
        
        for (int i = 0; i < position; ++i) {
            sum += original[i];
        }
        
        return sum;
    }
    
    /**
     * Total of all weights, used as the divisor that turns weights into pixels.
     */
    private float getSum(float[] original) {
        float sum = 0;
        for (int i = 0; i < original.length; ++i) {
            sum += original[i];
        }
        
        return sum;
    }
    
    /**
     * Only queues the offering; nothing is placed or drawn until refreshOfferings.
     */
    public void addOfferings(Offerings offering) {
        mOriginalOfferings.add(offering);
    }
    
    /**
     * Relative widths of the seven columns; refreshOfferings replaces the array, giving the
     * Chinese centre column 1.25 times the width of the others.
     */
    private static float[] SCALE_HORIZONTAL = new float[] {1f, 1f, 1f, 1f, 1f, 1f, 1f};
    /**
     * Relative row heights for one column; the array length also sets how many rows that column
     * offers, three here and two in SCALE_VERTICAL.
     */
    private static final float[] SCALE_VERTICAL_MORE = new float[] {1f, 1.05f, 1.1f};
    private static final float[] SCALE_VERTICAL = new float[] {1f, 1.05f};
    
    /**
     * One row-height array per column, chosen by refreshOfferings; a row past a column's array
     * length leaves that cell empty.
     */
    private float[][] COLUMN_SCALE;
    
    /**
     * Rebuilds mOfferings from scratch and redraws, using the sizes from the constructor and the
     * current mStyle. Every selection flag is cleared first, so each call re-deals all queued
     * offerings.
     */
    public void refreshOfferings() {
        mOfferings.clear();
        
        // Default vertical shift, raised below to 31% of table height when more than six offerings
        // compete for generic cells.
        mOffsetOffering = (int) (mTableHeight * OFFSET_OFFERING);
        int drinkCount = 0;
        
        // Clears the last pass's claims and counts offerings that need generic cells: drinks and
        // normal ones in Chinese style, anything but flowers in western style.
        for (int i = 0; i < mOriginalOfferings.size(); ++i) {
            mOriginalOfferings.get(i).setSelected(false);
            
            if (mStyle == STYLE_CHINESE) {
                if (mOriginalOfferings.get(i).getType().equals("drink") || mOriginalOfferings.get(i).getType().equals("normal"))
                    ++drinkCount;
            } else {
                if (!mOriginalOfferings.get(i).getType().equals("flower"))
                    ++drinkCount;
            }
        }

        // The number of rows that are filled.
        int rowCount = 2;
        
        
        // Chinese style always uses three rows. With six or fewer counted offerings only the
        // centre column has a third row, for rice; with more, every column does.
        if (mStyle == STYLE_CHINESE) {
            SCALE_HORIZONTAL = new float[] {1f, 1f, 1f, 1.25f, 1f, 1f, 1f};
            
            if (drinkCount <= 6) {
                COLUMN_SCALE = new float[][] { SCALE_VERTICAL, SCALE_VERTICAL, SCALE_VERTICAL, SCALE_VERTICAL_MORE, SCALE_VERTICAL, SCALE_VERTICAL, SCALE_VERTICAL  };
            } else {
                mOffsetOffering = (int) (mTableHeight * 0.31f);
                COLUMN_SCALE = new float[][] { SCALE_VERTICAL_MORE, SCALE_VERTICAL_MORE, SCALE_VERTICAL_MORE, SCALE_VERTICAL_MORE, SCALE_VERTICAL_MORE, SCALE_VERTICAL_MORE, SCALE_VERTICAL_MORE  };
            }
            
            rowCount = 3;
        } else {
            // Western style uses two rows unless more than six non-flower offerings are queued,
            // when every column gets a third row.
            SCALE_HORIZONTAL = new float[] {1f, 1f, 1f, 1f, 1f, 1f, 1f};
            
            if (drinkCount <= 6) {
                COLUMN_SCALE = new float[][] { SCALE_VERTICAL, SCALE_VERTICAL, SCALE_VERTICAL, SCALE_VERTICAL, SCALE_VERTICAL, SCALE_VERTICAL, SCALE_VERTICAL  };
            } else {
                mOffsetOffering = (int) (mTableHeight * 0.31f);
                COLUMN_SCALE = new float[][] { SCALE_VERTICAL_MORE, SCALE_VERTICAL_MORE, SCALE_VERTICAL_MORE, SCALE_VERTICAL_MORE, SCALE_VERTICAL_MORE, SCALE_VERTICAL_MORE, SCALE_VERTICAL_MORE  };
                rowCount = 3;
            }
        }
        
        // The rows share 51% of the background's height and its full width.
        final int areaHeight = (int) (mBackground.getHeight() * AVAILIBALE_AREA);
        final int areaWidth = mBackground.getWidth();
        final float sumCol = getSum(SCALE_HORIZONTAL);
        // Column visiting order, centre first then alternating outward, so within each row generic
        // offerings fill cells from the middle; rows are filled top to bottom.
        int[] mapping = new int[] {3, 2, 4, 1, 5, 0, 6};
        
        for (int row = 0; row < rowCount; ++row) {
            for (int mappingIndex = 0; mappingIndex < 7; ++mappingIndex) {
                int col = mapping[mappingIndex];
                
                final float[] scaleRows = COLUMN_SCALE[col];
                
                // Skips cells a column does not offer, such as row 2 of the outer columns in a
                // lightly filled Chinese layout.
                if (row >= scaleRows.length)
                    continue;
                
                final float sumVertical = getSum(scaleRows);
                final float scaleV = areaHeight / sumVertical;
                final float elementHeight = scaleRows[row] * scaleV;
                // Anchor y is the cell's start plus 1.3 times its height. With a table height of
                // 400 the background is 340 high, areaHeight is 173 and SCALE_VERTICAL sums to
                // 2.05, so scaleV is about 84.4; row 0 anchors at 84.4 × 1.3 ≈ 109.7 and row 1 at
                // 84.4 + 88.6 × 1.3 ≈ 199.6.
                final float top = getSum(scaleRows, row) * scaleV + (elementHeight) * 1.3f;
                final float START = mTableWidth * 0.05f, END = mTableWidth * 0.05f;
                float paddingLeft = START, paddingRight = END;
                
                // Upper rows are narrower: 17% of the table width on each side for row 0, 12% for
                // row 1 and 5% for row 2.
                if (row == 0) {
                    paddingLeft = paddingRight = mTableWidth * 0.17f;
                } else if (row == 1) {
                    paddingLeft = paddingRight = mTableWidth * 0.12f;
                }
                
                final float areaContentWidth = (int) (areaWidth - (paddingLeft + paddingRight));
                // For the Chinese row 0 on a table 1000 wide, the content width is 660 and the
                // weights sum to 7.25, so scaleH is about 91.0. Column 3 then starts at 273.1 and
                // is 113.8 wide, and its centre lands at 170 + 273.1 + 56.9 = 500, the middle of
                // the table.
                final float scaleH = areaContentWidth / sumCol;
                final float elementWidth = SCALE_HORIZONTAL[col] * scaleH;
                final float left = getSum(SCALE_HORIZONTAL, col) * scaleH;
                
                // A fresh placeholder oblation per cell; it only becomes an Offerings where a
                // fixed slot needs a default image.
                SoulsOblation oblation = new SoulsOblation();
                Offerings offering = null;
                
                if (mStyle == STYLE_CHINESE) {
                    // Row 0 has fixed slots mirrored around the centre: incense in column 3,
                    // candles in 2 and 4, flowers in 1 and 5, fruit in 0 and 6. Each starts as a
                    // placeholder and is swapped for the first unclaimed offering of that type, so
                    // row 0 is always full.
                    if (row == 0) {
                        // at first row
                        
                        switch (col) {
                            case 3: // get incense
                                oblation.setFtType("incense");
                                oblation.setImageBitmap(mDefaultIncese);
                                offering = new Offerings(mContext, oblation);
                                offering = getOffering(mOriginalOfferings, "incense", offering);
                                
                                break;
                            case 2:
                            case 4:
                                oblation.setFtType("candle");
                                oblation.setImageBitmap(mDefaultCandle);
                                offering = new Offerings(mContext, oblation);
                                offering = getOffering(mOriginalOfferings, "candle", offering);
                                
                                break;
                            case 1:
                            case 5:
                                oblation.setFtType("flower");
                                oblation.setImageBitmap(mDefaultFlower);
                                offering = new Offerings(mContext, oblation);
                                offering = getOffering(mOriginalOfferings, "flower", offering);
                                
                                break;
                            case 0:
                            case 6:
                                oblation.setFtType("fruit");
                                oblation.setImageBitmap(mDefaultFruit);
                                offering = new Offerings(mContext, oblation);
                                offering = getOffering(mOriginalOfferings, "fruit", offering);
                                
                                break;
                        }
                        
                    } else {
                        switch (col) {
                            case 3: // get drink
                                // The row-1 centre always holds the drink placeholder, because no
                                // queued offering is looked up for it; queued drinks reach other
                                // cells through the fallback below. The row-2 centre takes rice or
                                // its placeholder.
                                if (row == 1) {
                                    oblation.setFtType("drink");
                                    oblation.setImageBitmap(mDefaultDrink);
                                    offering = new Offerings(mContext, oblation);
                                } else {
                                    oblation.setFtType("rice");
                                    oblation.setImageBitmap(mDefaultRice);
                                    offering = new Offerings(mContext, oblation);
                                    offering = getOffering(mOriginalOfferings, "rice", offering);
                                }
                                
                                break;
                        }
                    }
                    
                    // Cells without a fixed slot take the next unclaimed normal offering, then the
                    // next drink; when both run out, the cell stays empty.
                    if (offering == null) {
                        offering = getOffering(mOriginalOfferings, "normal", null);
                    }
                    if (offering == null) {
                        offering = getOffering(mOriginalOfferings, "drink", null);
                    }
                
                } else {
                    // the centre column stays empty in this style
                    if (col == 3)
                        continue;
                    
                    // Row 0 holds flower slots in the six outer columns, each a placeholder unless
                    // a queued flower is left; later rows take only normal offerings, so this
                    // style gives no cell to any other type.
                    if (row == 0) {
                        // at first row
                        
                        switch (col) {
                            case 0:
                            case 1:
                            case 2:
                            case 4:
                            case 5:
                            case 6:
                                oblation.setFtType("flower");
                                oblation.setImageBitmap(mDefaultFlower);
                                offering = new Offerings(mContext, oblation);
                                offering = getOffering(mOriginalOfferings, "flower", offering);
                                
                                break;
                        }
                    } 
                    
                    if (offering == null) {
                        offering = getOffering(mOriginalOfferings, "normal", null);
                    }
                }
                
                // x is the cell's horizontal centre and y its anchor. Empty cells are dropped, so
                // mOfferings can hold fewer entries than there are cells.
                if (offering != null) {
                    offering.setPosition(new int[] { (int) (paddingLeft + left + elementWidth / 2.0f), (int) top });
                    offering.setDimension(new int[] { col, row });
                    mOfferings.add(offering);
                }
            }
        }
        
        invalidate();
    }
    
    /**
     * Sizes everything from the display, treating the longer side as width. On a 1920×1080 screen
     * the table is 1440×540, mOfferingSize is min(169.4, 135) = 135, the altar offset is 243 and
     * the blank background is 1440×459. The placeholders are decoded and scaled here once.
     */
    public AltarView(Context context) {
        super(context);
        
        mContext = context;
        
        int w, h;
        
        if (mContext.getResources().getDisplayMetrics().widthPixels > mContext.getResources().getDisplayMetrics().heightPixels) {
            w = mContext.getResources().getDisplayMetrics().widthPixels;
            h = mContext.getResources().getDisplayMetrics().heightPixels;
        } else {
            h = mContext.getResources().getDisplayMetrics().widthPixels;
            w = mContext.getResources().getDisplayMetrics().heightPixels;
        }

        mTableWidth = (int) (w * 0.75f);
        mTableHeight = (int) (h * 0.5f);
        
        if (mTableWidth / 8.5f > mTableHeight / 4.0f) {
            mOfferingSize = (int) (mTableHeight / 4.0f);
        } else {
            mOfferingSize = (int) (mTableWidth / 8.5f);
        }
        
        // The view asks for exactly the table size.
        setLayoutParams(new ViewGroup.LayoutParams(mTableWidth, mTableHeight));
        
        mOffsetAltar = (int) (mTableHeight * OFFSET_ALTAR);
        // Starts as a blank ARGB_4444 bitmap; setTableBackground later scales images to this size.
        mBackground = Bitmap.createBitmap(mTableWidth, (int) (mTableHeight * 0.85), Bitmap.Config.ARGB_4444);
        
        mDefaultIncese = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.worship_default_incense);
        // The incense placeholder is 1.5 times the offering size wide, with its height set by the
        // image's aspect ratio; the placeholders below use the plain offering size as their width.
        mDefaultIncese = Bitmap.createScaledBitmap(mDefaultIncese, (int) (mOfferingSize * 1.5f),
                (int) ((mOfferingSize / ((float) mDefaultIncese.getWidth() / mDefaultIncese.getHeight())) * 1.5f), true);
        
        mDefaultDrink = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.worship_default_drink);
        mDefaultDrink = Bitmap.createScaledBitmap(mDefaultDrink, mOfferingSize,
                (int) (mOfferingSize / ((float) mDefaultDrink.getWidth() / mDefaultDrink.getHeight())), true);
        
        mDefaultRice = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.worship_default_rice);
        mDefaultRice = Bitmap.createScaledBitmap(mDefaultRice, mOfferingSize,
                (int) (mOfferingSize / ((float) mDefaultRice.getWidth() / mDefaultRice.getHeight())), true);
        
        mDefaultFlower = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.worship_default_flower);
        mDefaultFlower = Bitmap.createScaledBitmap(mDefaultFlower, mOfferingSize,
                (int) (mOfferingSize / ((float) mDefaultFlower.getWidth() / mDefaultFlower.getHeight())), true);
        
        mDefaultFruit = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.worship_default_fruit);
        mDefaultFruit = Bitmap.createScaledBitmap(mDefaultFruit, mOfferingSize,
                (int) (mOfferingSize / ((float) mDefaultFruit.getWidth() / mDefaultFruit.getHeight())), true);
        
        // With mOfferingSize 135, mCandleSize is 87 and the candle placeholder becomes 117 high
        // (87 × 1.35), its width set by the image's aspect ratio.
        mCandleSize = (int) (mOfferingSize * 0.65f);
        if (mShowFirstIncense)
            mDefaultCandle = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.worship_default_candle_brown);
        else
            mDefaultCandle = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.worship_default_candle);
        
        mDefaultCandle = Bitmap.createScaledBitmap(mDefaultCandle,
                (int) (mCandleSize * ((float) mDefaultCandle.getWidth() / mDefaultCandle.getHeight()) * 1.35f),
                (int) (mCandleSize * 1.35f), true);
    }
    
    /**
     * Draws the background, then each placed offering in mOfferings order, later ones over earlier
     * ones. Each image is first scaled into ob. Incense and candle cells always draw their
     * placeholder on the canvas and, for a non-placeholder offering, size and move an external
     * ImageView above it. Other types draw ob, or a further rescaled copy, anchored at the
     * offering's position plus mOffsetOffering.
     */
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        Paint p = new Paint();
        p.setColor(Color.BLACK);
        
        // Paint the table background
        canvas.drawBitmap(mBackground, 0, mOffsetAltar, p);

        if (mOfferings != null && mOfferings.size() > 0) {
            for (int i = 0; i < mOfferings.size(); ++i) {
                Offerings o = mOfferings.get(i);
                Bitmap b = o.getBitmap();
                // Width-to-height ratio, so every rescale keeps the image's proportions.
                float ratio = ((float) b.getWidth()) / b.getHeight();
                
                Bitmap ob;
                
                // Candles scale to mCandleSize high and incense to 80% of mOfferingSize wide;
                // other types are sized by row.
                if (o.getType().equals("candle")) {
                    ob = Bitmap.createScaledBitmap(b, (int) (mCandleSize * ratio), mCandleSize, true);
                    
                } else if (o.getType().equals("incense")) {
                    int w = (int) (mOfferingSize * 0.8f);
                    ob = Bitmap.createScaledBitmap(b, w, (int) (w / ratio), true);
                    
                } else {
                    // Lower rows get larger images: row 1 at 1.05 times and row 2 at 1.3 times
                    // mOfferingSize wide, row 0 at the plain size.
                    int size = o.getDimension()[1]; // VERTICAL row
                    
                    switch (size) {
                        case 1:
                            ob = Bitmap.createScaledBitmap(b, (int) (mOfferingSize * 1.05f), (int) (mOfferingSize / ratio * 1.05), true);

                            break;
                            
                        case 2:
                            ob = Bitmap.createScaledBitmap(b, (int) (mOfferingSize * 1.3f), (int) (mOfferingSize / ratio * 1.3), true);
                            
                            break;
                            
                        default:
                            size = mOfferingSize;
                            ob = Bitmap.createScaledBitmap(b, size, (int) (size / ratio), true);
                            break;
                    }
                }
                
                if (o.getType().equals("incense")) {
                    // The incense placeholder is centred on x with 70% of its height above the
                    // anchor.
                    canvas.drawBitmap(mDefaultIncese, o.getPosition()[0] - (mDefaultIncese.getWidth() / 2),
                            mOffsetOffering + o.getPosition()[1] - (mDefaultIncese.getHeight() * 0.7f), p);
                    
                    // Reference comparison: only an offering whose bitmap is not the placeholder
                    // object moves mIncense, which is centred horizontally in its RelativeLayout
                    // parent with its bottom 46% of the placeholder's height above the anchor.
                    if (o.getBitmap() != mDefaultIncese) {
                        Logger.d("NOT mDefaultIncese");
                        
                        if (mIncense.getLayoutParams() != null) {
                            mIncense.setVisibility(View.VISIBLE);
                            mIncense.getLayoutParams().width = ob.getWidth();
                            mIncense.getLayoutParams().height = ob.getHeight();
                            ((RelativeLayout.LayoutParams) mIncense.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
                            ((RelativeLayout.LayoutParams) mIncense.getLayoutParams()).topMargin = (int) (mOffsetOffering + o.getPosition()[1]  - ob.getHeight() - (mDefaultIncese.getHeight() * 0.46f));
                            
                        }
                        
                    } else
                        Logger.d("IS mDefaultIncese");
                    
                } else if (o.getType().equals("candle")) {
                    // The candle placeholder's bottom sits on the anchor.
                    canvas.drawBitmap(mDefaultCandle, o.getPosition()[0] - (mDefaultCandle.getWidth() / 2),
                            mOffsetOffering + o.getPosition()[1] - mDefaultCandle.getHeight(), p);
                    
                    if (o.getBitmap() != mDefaultCandle) {
                        Logger.d("offerings.getBitmap() != mDefaultCandle");
                        
                        // Chooses the left or right candle view by whether the scaled image's left
                        // edge is left of this view's horizontal centre. Adding getX() turns the
                        // position into the parent's coordinates, and the view's bottom sits 80%
                        // of the placeholder's height above the anchor.
                        if (o.getPosition()[0] - (ob.getWidth() / 2) < getWidth() / 2) {
                            Logger.d("smaller size ?");
                            
                            if (mCandleL.getLayoutParams() != null) {
                                mCandleL.setVisibility(View.VISIBLE);
                                mCandleL.getLayoutParams().width = ob.getWidth();
                                mCandleL.getLayoutParams().height = ob.getHeight();
                                ((RelativeLayout.LayoutParams) mCandleL.getLayoutParams()).leftMargin = (int) (getX() + o.getPosition()[0] - ob.getWidth() / 2);
                                ((RelativeLayout.LayoutParams) mCandleL.getLayoutParams()).topMargin = mOffsetOffering + o.getPosition()[1] - ob.getHeight() - (int) (mDefaultCandle.getHeight() * 0.8f);
                                
                            }
                            
                        } else {
                            Logger.d("bigger size ?");
                            
                            if (mCandleR.getLayoutParams() != null) {
                                mCandleR.setVisibility(View.VISIBLE);
                                mCandleR.getLayoutParams().width = ob.getWidth();
                                mCandleR.getLayoutParams().height = ob.getHeight();
                                ((RelativeLayout.LayoutParams) mCandleR.getLayoutParams()).leftMargin = (int) (getX() + o.getPosition()[0] - ob.getWidth() / 2);
                                ((RelativeLayout.LayoutParams) mCandleR.getLayoutParams()).topMargin = mOffsetOffering + o.getPosition()[1] - ob.getHeight() - (int) (mDefaultCandle.getHeight() * 0.8f);
                                
                            }
                            
                        }
                    }
                    
                } else if (b == mDefaultDrink) {
                    // Reached only by the drink placeholder, which is matched by reference; queued
                    // drinks fall through to the last branch and are bottom-aligned instead. Here
                    // 70% of the height sits above the anchor.
                    canvas.drawBitmap(ob, o.getPosition()[0] - (ob.getWidth() / 2), mOffsetOffering + o.getPosition()[1]
                            - (ob.getHeight() * 0.7f), p);
                    
                } else if (o.getType().equals("fruit")) {
                    // Fruit is drawn at 80% of its row size with its bottom on the anchor.
                    Bitmap bu = Bitmap.createScaledBitmap(b, (int) (ob.getWidth() * 0.8f), (int) (ob.getHeight() * 0.8f), true);
                    
                    canvas.drawBitmap(bu, o.getPosition()[0] - (bu.getWidth() / 2), mOffsetOffering + o.getPosition()[1]
                            - bu.getHeight(), p);
                    
                } else if (o.getType().equals("flower")) {
                    Bitmap bu;
                    
                    // Flowers are enlarged further, placeholders by 1.15 and queued ones by 1.25,
                    // and drawn with 87.5% of their height above the anchor.
                    if (b == mDefaultFlower) {
                        Logger.d("b == mDefaultFlower");
                        bu = Bitmap.createScaledBitmap(b, (int) (ob.getWidth() * 1.15f), (int) (ob.getHeight() * 1.15f), true);
                    } else {
                        Logger.d("b =/= mDefaultFlower");
                        bu = Bitmap.createScaledBitmap(b, (int) (ob.getWidth() * 1.25f), (int) (ob.getHeight() * 1.25f), true);
                    }
                    
                    canvas.drawBitmap(bu, o.getPosition()[0] - (bu.getWidth() / 2), mOffsetOffering + o.getPosition()[1]
                            - (bu.getHeight() * 0.875f), p);
                    
                }
                
                else if (ob != null) {
                    // Rice, queued drinks, normal offerings and other types are centred on x with
                    // their bottom on the anchor.
                    canvas.drawBitmap(ob, o.getPosition()[0] - (ob.getWidth() / 2), mOffsetOffering + o.getPosition()[1]
                            - ob.getHeight(), p);
                }
            }
        }
    }
}
