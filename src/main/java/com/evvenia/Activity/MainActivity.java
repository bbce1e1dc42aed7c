/*
 * Shows a full-screen splash with a zoom-then-glow logo animation, and meanwhile checks for a
 * pending Firebase Dynamic Link to record a referrer id. After 4000 ms it opens PinLoginActivity
 * if a CustomerId is stored in CustomerDetails, otherwise LoginActivity, and finishes. The static
 * context set in init lets the dynamic-link listeners reach SharedPreferences.
 */
package com.evvenia.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.evvenia.R;

public class MainActivity extends Activity {
    /**
     * Delay in milliseconds before routing away from the splash.
     */
    private final int SPLASH_DISPLAY_LENGTH = 4000;
    public static String offerAmount;
    public static String offerCode;
    ImageView splash_img;
    /**
     * Static reference used by the dynamic link listeners to reach SharedPreferences. Set in
     * init.
     */
    public static MainActivity context;
    /**
     * Referrer id already stored, read inside the dynamic-link success listener.
     */
    String referid;
    /**
     * Kept as a field so onStop can cancel the pending route.
     */
    Handler handler;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
        final SharedPreferences sharedPreferences = getSharedPreferences("CustomerDetails", MODE_PRIVATE);
        // Empty when nobody has logged in on this device, which routes to LoginActivity.
        final String customerId = sharedPreferences.getString("CustomerId", "");
        ResourcesCompat.getFont(MainActivity.this, R.font.blacklist);

        
        // Start modern splash animation
        startModernSplashAnimation();
        
        // Created on the main thread, so the route runs on the main looper after the delay.
        handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!customerId.isEmpty()) {
                    Intent mainIntent = new Intent(MainActivity.this, PinLoginActivity.class);
                    startActivity(mainIntent);
                    finish();
                } else {
                    Intent mainIntent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(mainIntent);
                    finish();

                }
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    /**
     * Finishing on stop keeps the splash out of the back stack once the user has left it; the
     * pending route is dropped, so it does not bring the app back to the front.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Passing null clears every callback and message on this handler; the separate handler
        // used for the glow animation is not affected.
        handler.removeCallbacksAndMessages(null);
        finish();

    }

    public void init() {
        // Set before the listeners below are registered, because they reach preferences through
        // this static field.
        context = this;
        Log.i("refer1", "Start");
        // Finalize splash logo - memory optimized
        ImageView splash = findViewById(R.id.splash_img);
        if (splash != null) {
            // Use resize only on low-end devices
            android.app.ActivityManager am = (android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            boolean isLowMemory = (am != null && am.isLowRamDevice());
            com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> req = com.bumptech.glide.Glide.with(this)
                    .load(R.drawable.finalizelogo);
            // Only low-RAM devices get the 512x512 cap; other devices load the drawable with no
            // resize or scale option.
            if (isLowMemory) {
                req = req.fitCenter().override(512, 512);
            }
            req.into(splash);
        }
        // The listeners are bound to this activity, so the Tasks API removes them when it stops.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(MainActivity.this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        SharedPreferences sharedPreferences = getSharedPreferences("CustomerDetails", MODE_PRIVATE);
                        referid = sharedPreferences.getString("referid", "");
                        // A referral is recorded only while no id is stored or the stored value is
                        // "DNF", so the first link received wins.
                        if (referid.equalsIgnoreCase("DNF") || referid == null || referid.equalsIgnoreCase("")) {
                            String link = "";
                            if (pendingDynamicLinkData != null) {
                                link = pendingDynamicLinkData.getLink().toString();
                                Log.i("pendingDynamicLinkData", link);
                                try {
                                    // The referrer's member id follows the last '*' in the link
                                    String refer = link.substring(link.lastIndexOf("*") + 1);

                                    SharedPreferences sharedPreferences1 = MainActivity.context.getSharedPreferences("CustomerDetails", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences1.edit();
                                    editor.putString("referid", refer);
                                    // Marks that the stored id came from a referral link.
                                    editor.putBoolean("isReferal", true);
                                    editor.apply();
                                    Log.i("pendingDynamicLinkData", refer);
                                } catch (Exception e) {

                                }

                            }

                        }
                    }

                })
                .addOnFailureListener(MainActivity.this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The failure path writes to the ReferAppData file, not to
                        // CustomerDetails, which the success path reads and writes.
                        SharedPreferences sharedPreferences1 = MainActivity.context.getSharedPreferences("ReferAppData", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences1.edit();
                        editor.putString("referid", "");
                        editor.putBoolean("isReferal", false);
                        editor.apply();
                    }
                });

    }

    private void startModernSplashAnimation() {
        ImageView splashImg = findViewById(R.id.splash_img);
        // Returns early if the layout has no logo view, so no animation is started.
        if (splashImg == null) return;
        
        // Zoom-in animation
        Animation logoZoom = AnimationUtils.loadAnimation(this, R.anim.splash_logo_zoom_in);
        // Alpha is forced to 1 so the logo shows even before the zoom animation draws its first
        // frame.
        splashImg.setAlpha(1.0f); // Always visible
        splashImg.startAnimation(logoZoom);
        
        // Start outer glow after a delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Apply outer glow animation
                Animation logoGlow = AnimationUtils.loadAnimation(MainActivity.this, R.anim.splash_logo_glow);
                // startAnimation replaces the zoom animation on the view, so the glow takes over
                // at 1100 ms.
                splashImg.startAnimation(logoGlow);
            }
        }, 1100); // Start outer glow at 1100ms
    }
}
