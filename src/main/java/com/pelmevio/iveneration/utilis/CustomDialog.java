/*
 * Static builders for the app's dialogs. The two showDialog overloads set up a NiftyDialogBuilder
 * with fixed colours, a 700 ms flip effect and an optional title, message and buttons, then return
 * it so the caller can add listeners and show it. The rotate dialogs inflate one shared layout and
 * choose the image and text by the current orientation. They then show the dialog and size its
 * image from the screen. The other alerts build and show an AlertDialog directly and pass button
 * or cancel events to the caller's listeners, as each method sets out.
 */
package com.pelmevio.iveneration.utilis;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.pelmevio.iveneration.R;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

public class CustomDialog {

    public CustomDialog() {
    }

    /**
     * Returns a styled builder with no title, message or buttons, and nothing appears until the
     * caller calls show on it.
     */
    public static NiftyDialogBuilder showDialog(Context context) {
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);
        dialogBuilder
                .withTitleColor("#FFFFFF")
                .withDividerColor("#66FFFFFF")
                .withMessageColor("#FFFFFFFF")
                .withDialogColor("#3F51B5")
                .withDuration(700)
                .withEffect(Effectstype.Fliph);

        return dialogBuilder;
    }

    public static NiftyDialogBuilder showDialog(Context context, String title, String message, String btn1Label, String btn2Label) {
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);
        dialogBuilder
                .withTitle(title)
                .withMessage(message)
                .withTitleColor("#FFFFFF")
                .withDividerColor("#66FFFFFF")
                .withMessageColor("#FFFFFFFF")
                .withDialogColor("#3F51B5")
                .withDuration(700)
                .withEffect(Effectstype.Fliph)
                .isCancelableOnTouchOutside(true);
        // An empty label leaves that button off, and labels must not be null because isEmpty is
        // called on them.
        if(!btn1Label.isEmpty()) {
            dialogBuilder.withButton1Text(btn1Label);
        }
        if(!btn2Label.isEmpty()){
            dialogBuilder.withButton2Text(btn2Label);
        }
        return dialogBuilder;
    }

    /**
     * Asks the user to rotate the device. When landScreen is true the screen is landscape and the
     * text and image ask for portrait; when false, the reverse. backText goes into the message,
     * and dismissListener runs whenever the dialog is dismissed.
     */
    public static void showRotateConfirmDialog(Activity activity, String backText, boolean landScreen, final DialogInterface.OnDismissListener dismissListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.content_rotate_alert, null);
        TextView title = (TextView) dialogView.findViewById(R.id.content_rotate_alert_title);
        TextView msg = (TextView) dialogView.findViewById(R.id.content_rotate_alert_rotate_msg);
        ImageView imageView = (ImageView) dialogView.findViewById(R.id.content_rotate_alert_rotate_img);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if(landScreen) {
            imageView.setImageResource(R.drawable.img_land_to_port);
            title.setText(activity.getString(R.string.general_rotate_title_land_to_port));
            // The title is set before this line, so the message reads: leave text, backText,
            // orientation text, then the title in lower case.
            msg.setText(activity.getString(R.string.general_rotate_msg_leave) + backText + activity.getString(R.string.general_rotate_msg_land_to_port) + title.getText().toString().toLowerCase());
        }
        else {
            imageView.setImageResource(R.drawable.img_port_to_land);
            title.setText(activity.getString(R.string.general_rotate_title_port_to_land));
            msg.setText(activity.getString(R.string.general_rotate_msg_leave) + backText + activity.getString(R.string.general_rotate_mag_port_to_land) + title.getText().toString().toLowerCase());
        }
        builder.setView(dialogView);
        // OK only dismisses, so any follow-up belongs in dismissListener, which also fires when
        // the dialog is cancelled with back.
        builder.setOnDismissListener(dismissListener);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();

        // After show, the image is sized to a third of the shorter screen side. A 1080 x 1920
        // portrait screen gives 1080 / 3 = 360, and the same screen in landscape also gives 360.
        int imgW = 0;
        int imgH = 0;

        // When width equals height the else branch uses the width, which is the same value.
        if (activity.getResources().getDisplayMetrics().widthPixels > activity.getResources().getDisplayMetrics().heightPixels) {
            imgW = activity.getResources().getDisplayMetrics().heightPixels / 3;
        } else {
            imgW = activity.getResources().getDisplayMetrics().widthPixels / 3;
        }
        // Width and height match, so the image area is square, and FIT_CENTER keeps the picture's
        // aspect ratio inside it.
        imgH = imgW;
        imageView.getLayoutParams().width = imgW;
        imageView.getLayoutParams().height = imgH;
    }

    /**
     * Follows the same steps as the overload above but has no back label. The message is the
     * orientation's front text followed by the title as set, not lower-cased.
     */
    public static void showRotateConfirmDialog(Activity activity, boolean landScreen, final DialogInterface.OnDismissListener dismissListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.content_rotate_alert, null);
        TextView title = (TextView) dialogView.findViewById(R.id.content_rotate_alert_title);
        TextView msg = (TextView) dialogView.findViewById(R.id.content_rotate_alert_rotate_msg);
        ImageView imageView = (ImageView) dialogView.findViewById(R.id.content_rotate_alert_rotate_img);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if(landScreen) {
            imageView.setImageResource(R.drawable.img_land_to_port);
            title.setText(R.string.general_rotate_title_land_to_port);
            msg.setText(activity.getString(R.string.general_rotate_front_land_to_port) + title.getText());
        }
        else {
            imageView.setImageResource(R.drawable.img_port_to_land);
            title.setText(R.string.general_rotate_title_port_to_land);
            msg.setText(activity.getString(R.string.general_rotate_front_port_to_land) + title.getText());
        }
        builder.setView(dialogView);
        builder.setOnDismissListener(dismissListener);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();

        int imgW = 0;
        int imgH = 0;

        // Integer division truncates, so a shorter side of 1000 pixels gives 333.
        if (activity.getResources().getDisplayMetrics().widthPixels > activity.getResources().getDisplayMetrics().heightPixels) {
            imgW = activity.getResources().getDisplayMetrics().heightPixels / 3;
        } else {
            imgW = activity.getResources().getDisplayMetrics().widthPixels / 3;
        }
        imgH = imgW;
        imageView.getLayoutParams().width = imgW;
        imageView.getLayoutParams().height = imgH;
    }

    /**
     * Tells the user a purchase limit has been reached. The message is the limit text, the
     * limitation number, a newline, then the full text, so a limitation of 5 appears as the digit
     * 5 just before the line break.
     */
    public static void showPurchaseFullAlert(Activity activity, int limitation, final DialogInterface.OnClickListener okListener, final  DialogInterface.OnCancelListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.my_ancestor_ancestral_hall_purchase_limit_alert) + String.valueOf(limitation) + "\n" + activity.getString(R.string.my_ancestor_ancestral_hall_purchase_full_alert));
        builder.setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The dialog is dismissed first, then okListener gets the same dialog and button
                // value; with a null okListener the dialog just closes.
                if(dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                if(okListener != null) {
                    okListener.onClick(dialogInterface, i);
                }
            }
        });
        // cancelListener runs only when the dialog is cancelled, for example with back; pressing
        // OK does not call it.
        builder.setOnCancelListener(cancelListener);
        builder.show();
    }

    /**
     * Shows a notice with one button, and a null title or content is left out.
     */
    public static void showMessagePostAlert(Activity activity, String title, String content, final DialogInterface.OnClickListener confirmListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if(title != null) {
            builder.setTitle(title);
        }
        if(content != null) {
            builder.setMessage(content);
        }
        builder.setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                if(confirmListener != null) {
                    confirmListener.onClick(dialogInterface, i);
                }
            }
        });
        // Cancelling also calls confirmListener, with 0 as which. OK passes
        // DialogInterface.BUTTON_POSITIVE, which is -1, so the listener can tell the two apart.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if(confirmListener != null) {
                    confirmListener.onClick(dialogInterface, 0);
                }
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Shows an OK and Cancel prompt, and only OK reaches confirmListener.
     */
    public static void showConfirmAlert(Activity activity, String title, String content, final DialogInterface.OnClickListener confirmListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if(title != null) {
            builder.setTitle(title);
        }
        if(content != null) {
            builder.setMessage(content);
        }
        builder.setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                if(confirmListener != null) {
                    confirmListener.onClick(dialogInterface, i);
                }
            }
        });
        // Cancel and back both close the dialog without any callback.
        builder.setNegativeButton(R.string.general_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(dialogInterface != null) {
                    dialogInterface.dismiss();
                }
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Uses the material dialogs wrapper instead of the appcompat builder; its one confirm button
     * sits in the negative slot and only dismisses.
     */
    public static void showPrivacyDialog(Activity activity, String msg) {
        new AlertDialogWrapper.Builder(activity)
                .setTitle(activity.getString(R.string.account_privacy_policy))
                .setMessage(msg)
                .setNegativeButton(activity.getString(R.string.general_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }


}
