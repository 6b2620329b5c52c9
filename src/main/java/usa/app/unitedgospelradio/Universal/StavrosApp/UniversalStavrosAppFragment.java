/*
 * Shows a category picker of ten icon buttons under a logo, laid out in three rows of four, four
 * and two. It lets the user open the chosen category as a map or as a list. Each button only
 * records its category id and name in static fields and slides up the gv_views overlay, which
 * holds the map and list buttons. Those two buttons read the recorded pair and replace
 * MenuActivity's content frame with the matching fragment, pushing it on the back stack. Tapping
 * the shadow hides the overlay again. Because the selection is static, every instance shares it
 * and it outlives a rebuilt view.
 */
package usa.app.unitedgospelradio.Universal.StavrosApp;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.GeneralViews.GViewsMapFragment;
import usa.app.unitedgospelradio.GeneralViews.GeneralViewsFragment;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;

/**
 * Takes no arguments; all category ids and labels are fixed in the static fields below.
 */
public class UniversalStavrosAppFragment extends Fragment {

    View view;
    static String TAG = "App";

    /**
     * Shared by all instances and reassigned in each onCreateView.
     */
    static DisplayImageOptions options;
    static ImageLoader imageLoader;
    //--------- Categories --------------------
    static int category_id_accommodation = 119; /*Accommodation */
    /**
     * These ids are sent on as the "catid" argument, so they must match category ids in the app's
     * data. Each one pairs with the label that has the same suffix.
     */
    static int category_id_restaurant = 122;    /*Restaurant/Cafeteria*/
    static int category_id_beachbar = 123;    /* Bar/disco bar */
    static int category_id_sightseeing = 130;    /* Sightseeing */
    static int category_id_activities = 129;    /* Activities */
    static int category_id_nightlife = 125;    /* Nightlife */
    static int category_id_shopping = 127;    /* Shopping */
    static int category_id_services = 124;    /* services */
    static int category_id_coffee = 126;    /* Coffe house */
    static int category_id_events = 121;    /* Events */
    //--------------------------------------------------------
    static int current_category_id = 0;
    /**
     * Together with current_category_id, this holds the last tapped category. An id of 0 means
     * none has been picked yet, and the map and list buttons check for that before navigating.
     */
    static String current_category_name = "";

    //--------------------------------------------------------------------------------------------
    //--------Category names-----------------------------------------------------------------------
    //-------------------------------------------------------------------------------------------
    static String category_name_accommodation = "Accommodation";
    /**
     * Fixed English text, shown on the buttons and also passed on as the category name to the map
     * and list views.
     */
    static String category_name_restaurant = "Restaurant";
    static String category_name_beachbar = "Beach Bar";
    static String category_name_sightseeing = "Sightseeing";
    static String category_name_activities = "Activities";
    static String category_name_nightlife = "Night Life";
    static String category_name_shopping = "Shopping";
    static String category_name_services = "Services";
    static String category_name_coffee = "Coffee";
    static String category_name_events = "Events";

    public UniversalStavrosAppFragment() {
    }

    public static UniversalStavrosAppFragment newInstance() {
        UniversalStavrosAppFragment fragment = new UniversalStavrosAppFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        view = inflater.inflate(R.layout.fragment_universal_stavrosapp, container, false);

        MenuActivity.setTitleToolBar(AppService.applicationname,"");
        MenuActivity.hideFavoriteIcon(false);

        // Declared final so the button listeners below can capture it. It is the overlay holding
        // the map and list buttons.
        final RelativeLayout gv_views = (RelativeLayout) view.findViewById(R.id.gv_views);

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
        // Unlike the other screens' options, this clears the logo view before the image arrives.
        // Failed or empty URIs fall back to a transparent placeholder.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(android.R.color.transparent)
                .showImageForEmptyUri(android.R.color.transparent)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        //---------DISPLAY THE LOGO-----------------------------
        ImageView logo = (ImageView) view.findViewById(R.id.logo);
        String uri = AppService.logo;
        String lbg = AppService.logobackground;
        // The logo and its background color are applied only when a non-empty URI is set.
        // Otherwise the view keeps its layout defaults.
        if (uri != null && uri.length() > 0) {
            // lbg must be a color string that Color.parseColor accepts, such as "#RRGGBB", or this
            // call throws.
            logo.setBackgroundColor(Color.parseColor(lbg));
            imageLoader.displayImage(uri,logo, options);
        }

        //-----First Level--------------
        LinearLayout firstLevel = (LinearLayout) view.findViewById(R.id.btns_1st_level);
        LayoutInflater inflater_btn;
        ViewGroup mainLayout=null;
        // Each pass inflates one button, picks its icon, label and category by index, and appends
        // it to the row. The index runs from 0 to 3, and 3 falls into the final else branch.
        for(int i=0; i<4; i++) {
            inflater_btn = (LayoutInflater) inflater;
            // The parent is passed with attachToRoot false only so the button's root layout params
            // can be resolved. The button is added to its row explicitly at the end of the pass.
            mainLayout = (ViewGroup) (view.findViewById(R.id.stavrosapp_btn_mainlnr));
            // Inflate the view
            View myView =  inflater_btn.inflate(R.layout.stavrosapp_btn, mainLayout, false);
            TextView title =(TextView) myView.findViewById(R.id.stavrosapp_btn_title);
            ImageView icon =(ImageView) myView.findViewById(R.id.stavrosapp_btn_icon);
            // Every one of the ten buttons gets the same fixed label color.
            title.setTextColor(Color.parseColor("#002f75"));
            if(i==0) {
                icon.setImageResource(R.drawable.stavrosapp_accomodation);
                title.setText(category_name_accommodation);
                // Like every button listener here, this one records the id and name pair, shows
                // the overlay and starts its slide-up. It does not navigate by itself.
                myView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gv_views.setVisibility(View.VISIBLE);
                        current_category_id = category_id_accommodation;
                        current_category_name = category_name_accommodation;
                        //--- animation---
                        Animation mSlideUpAnimation = AnimationUtils.loadAnimation(App.getContext(), R.anim.slide_up_pl);
                        gv_views.startAnimation(mSlideUpAnimation);
                    }
                });
            }else if(i==1){
                icon.setImageResource(R.drawable.stavrosapp_restaurant);
                title.setText(category_name_restaurant);
                myView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gv_views.setVisibility(View.VISIBLE);
                        // Example: after this tap current_category_id is 122, so the map button
                        // would send catid "122" with catname "Restaurant".
                        current_category_id = category_id_restaurant;
                        current_category_name = category_name_restaurant;
                        //--- animation---
                        Animation mSlideUpAnimation = AnimationUtils.loadAnimation(App.getContext(), R.anim.slide_up_pl);
                        gv_views.startAnimation(mSlideUpAnimation);
                    }
                });
            }else if(i==2){
                icon.setImageResource(R.drawable.stavrosapp_beachbar);
                title.setText(category_name_beachbar);
                myView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gv_views.setVisibility(View.VISIBLE);
                        current_category_id = category_id_beachbar;
                        current_category_name = category_name_beachbar;
                        //--- animation---
                        Animation mSlideUpAnimation = AnimationUtils.loadAnimation(App.getContext(), R.anim.slide_up_pl);
                        gv_views.startAnimation(mSlideUpAnimation);
                    }
                });
            }else{
                // Index 3, the last pass of the first row, is sightseeing (id 130).
                icon.setImageResource(R.drawable.stavrosapp_sightseeing);
                title.setText(category_name_sightseeing);
                myView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gv_views.setVisibility(View.VISIBLE);
                        current_category_id = category_id_sightseeing;
                        current_category_name= category_name_sightseeing;
                        //--- animation---
                        Animation mSlideUpAnimation = AnimationUtils.loadAnimation(App.getContext(), R.anim.slide_up_pl);
                        gv_views.startAnimation(mSlideUpAnimation);
                    }
                });
            }
            //--- Add view to linear layout-----------------
            firstLevel.addView(myView);
        }

        //-----Second Level--------------
        LinearLayout secondLevel = (LinearLayout) view.findViewById(R.id.btns_2nd_level);
        // Built the same way as the first row, in the order activities, coffee, nightlife and
        // shopping.
        for(int i=0; i<4; i++) {
            inflater_btn = (LayoutInflater) inflater;
            mainLayout = (ViewGroup) (view.findViewById(R.id.stavrosapp_btn_mainlnr));
            // Inflate the view
            View myView =  inflater_btn.inflate(R.layout.stavrosapp_btn, mainLayout, false);
            TextView title =(TextView) myView.findViewById(R.id.stavrosapp_btn_title);
            ImageView icon =(ImageView) myView.findViewById(R.id.stavrosapp_btn_icon);
            title.setTextColor(Color.parseColor("#002f75"));
            if(i==0) {
                icon.setImageResource(R.drawable.stavrosapp_activities);
                title.setText(category_name_activities);
                myView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gv_views.setVisibility(View.VISIBLE);
                        current_category_id = category_id_activities;
                        current_category_name = category_name_activities;
                        //--- animation---
                        Animation mSlideUpAnimation = AnimationUtils.loadAnimation(App.getContext(), R.anim.slide_up_pl);
                        gv_views.startAnimation(mSlideUpAnimation);
                    }
                });
            }else if(i==1){
                icon.setImageResource(R.drawable.stavrosapp_coffee);
                title.setText(category_name_coffee);
                myView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gv_views.setVisibility(View.VISIBLE);
                        // Example: after this tap the list button passes "126" and "Coffee" to the
                        // list fragment.
                        current_category_id = category_id_coffee;
                        current_category_name = category_name_coffee;
                        //--- animation---
                        Animation mSlideUpAnimation = AnimationUtils.loadAnimation(App.getContext(), R.anim.slide_up_pl);
                        gv_views.startAnimation(mSlideUpAnimation);
                    }
                });
            }else if(i==2){
                icon.setImageResource(R.drawable.stavrosapp_nightlife);
                title.setText(category_name_nightlife);
                myView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gv_views.setVisibility(View.VISIBLE);
                        current_category_id = category_id_nightlife;
                        current_category_name = category_name_nightlife;
                        //--- animation---
                        Animation mSlideUpAnimation = AnimationUtils.loadAnimation(App.getContext(), R.anim.slide_up_pl);
                        gv_views.startAnimation(mSlideUpAnimation);
                    }
                });
            }else{
                icon.setImageResource(R.drawable.stavrosapp_shop);
                title.setText(category_name_shopping);
                myView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gv_views.setVisibility(View.VISIBLE);
                        current_category_id = category_id_shopping;
                        // Shopping is the else branch, reached at index 3.
                        current_category_name= category_name_shopping;
                        //--- animation---
                        Animation mSlideUpAnimation = AnimationUtils.loadAnimation(App.getContext(), R.anim.slide_up_pl);
                        gv_views.startAnimation(mSlideUpAnimation);
                    }
                });
            }
            //--- Add view to linear layout-----------------
            secondLevel.addView(myView);
        }

        //-----Third Level--------------
        LinearLayout thirdLevel = (LinearLayout) view.findViewById(R.id.btns_3rd_level);
        // This row runs only two passes: services at index 0, then events through the else branch.
        for(int i=0; i<2; i++) {
            inflater_btn = (LayoutInflater) inflater;
            mainLayout = (ViewGroup) (view.findViewById(R.id.stavrosapp_btn_mainlnr));
            // Inflate the view
            View myView =  inflater_btn.inflate(R.layout.stavrosapp_btn, mainLayout, false);
            TextView title =(TextView) myView.findViewById(R.id.stavrosapp_btn_title);
            ImageView icon =(ImageView) myView.findViewById(R.id.stavrosapp_btn_icon);
            title.setTextColor(Color.parseColor("#002f75"));
            if(i==0) {
                icon.setImageResource(R.drawable.stavrosapp_services);
                title.setText(category_name_services);
                myView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gv_views.setVisibility(View.VISIBLE);
                        current_category_id = category_id_services;
                        current_category_name = category_name_services;
                        //--- animation---
                        Animation mSlideUpAnimation = AnimationUtils.loadAnimation(App.getContext(), R.anim.slide_up_pl);
                        gv_views.startAnimation(mSlideUpAnimation);
                    }
                });
            }else {
                icon.setImageResource(R.drawable.stavrosapp_events);
                title.setText(category_name_events);
                myView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gv_views.setVisibility(View.VISIBLE);
                        // Example: events records id 121, so a later map tap sends catid "121".
                        current_category_id = category_id_events;
                        current_category_name = category_name_events;
                        //--- animation---
                        Animation mSlideUpAnimation = AnimationUtils.loadAnimation(App.getContext(), R.anim.slide_up_pl);
                        gv_views.startAnimation(mSlideUpAnimation);
                    }
                });
            }
            //--- Add view to linear layout-----------------
            thirdLevel.addView(myView);
        }

        LinearLayout map_view = (LinearLayout) view.findViewById(R.id.mapViewBtn);
        map_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against the initial id 0, so this button does nothing until a category
                // has been tapped. Because the fields are static, a pick from an earlier visit
                // also satisfies the check.
                if(current_category_id>0) {
                    //----Fragment map----
                    GViewsMapFragment fragment = new GViewsMapFragment();
                    Bundle bundle = new Bundle();
                    // The int id is sent as a string; for example, 129 for Activities becomes
                    // "129".
                    bundle.putString("catid", String.valueOf(current_category_id));
                    bundle.putString("catname", current_category_name);
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager = MenuActivity.fm;
                    // Added to the back stack so that Back returns to this picker.
                    fragmentManager.beginTransaction()
                            .replace(R.id.content_frame, fragment)
                            .addToBackStack(null)
                            .commit();
                    //---------------------
                }
            }
        });

        LinearLayout generalviews_view = (LinearLayout) view.findViewById(R.id.listViewBtn);
        generalviews_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard as the map button: with no category picked, the tap is ignored.
                if(current_category_id>0) {
                    //----Fragment list----
                    GeneralViewsFragment fragment =  GeneralViewsFragment.newInstance(String.valueOf(current_category_id), "",current_category_name,"");
                    FragmentManager fragmentManager = MenuActivity.fm;
                    // Also added to the back stack, so Back from the list returns here.
                    fragmentManager.beginTransaction()
                            .replace(R.id.content_frame, fragment)
                            .addToBackStack(null)
                            .commit();
                    //---------------------
                }
            }
        });

        ImageView shadow = (ImageView) this.view.findViewById(R.id.shadow_list_map);
        shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the overlay; the recorded category stays set, so the next category
                // tap simply replaces it.
                gv_views.setVisibility(View.INVISIBLE);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Only defers to the base class. The static selection and loader fields are left as they
        // are.
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        // Nothing is released here, so the static category fields keep their values for the next
        // instance.
        super.onDestroy();
    }

}
