/*
 * Plots the items of one category as markers on a map, and opens an item's detail screen when its
 * marker info window is tapped. onCreateView finds the SupportMapFragment nested in the layout and
 * requests the map asynchronously. Only once the map is ready is it stored and setUpMap run.
 * setUpMap loads the items from GeneralViewsDM, configures the map, and adds one marker with a
 * scaled icon for each item whose location parses. After the map has loaded, it fits the camera to
 * all markers, and resizeMapIcons supplies the marker bitmap.
 */
package usa.app.unitedgospelradio.GeneralViews;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import usa.app.unitedgospelradio.App;
import usa.app.unitedgospelradio.AppService;
import usa.app.unitedgospelradio.MenuActivity;
import usa.app.unitedgospelradio.R;
import usa.app.unitedgospelradio.db.GeneralViewsDM;

public class GViewsMapFragment extends Fragment {
	
	static String TAG = "App";
    private static final String RESPONSECATID = "catid";
    private static final String RESPONSENAME = "catname";
    private String categoryname;
    /**
     * This field is static, so every instance shares it: it holds the id from the last onCreate,
     * and setUpMap and the info-window handler read it at the time they run.
     */
    static String categoryid;
    
    FragmentManager fm;
    GoogleMap map;
    SupportMapFragment supportMapFragment;
    View view;
    
    public static GViewsMapFragment newInstance(String categoryid, String categoryname) {
    	GViewsMapFragment fragment = new GViewsMapFragment();
        Bundle args = new Bundle();
        args.putString(RESPONSECATID, categoryid);
        args.putString(RESPONSENAME, categoryname);        
        fragment.setArguments(args);
        return fragment;
    }
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryid = getArguments().getString(RESPONSECATID);
            categoryname = getArguments().getString(RESPONSENAME);
        }
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
      
    	view = inflater.inflate(R.layout.fragment_gviews_map, container, false);
    	
		MenuActivity.setTitleToolBar(AppService.applicationname, categoryname);
		MenuActivity.hideFavoriteIcon(false);
		

		// The map fragment is declared inside this fragment's layout, so it is looked up through
		// the child fragment manager rather than the activity's.
		fm = getChildFragmentManager();
    	supportMapFragment = ((SupportMapFragment) fm.findFragmentById(R.id.map));
    	supportMapFragment.getMapAsync(new OnMapReadyCallback(){
    		@Override
    		public void onMapReady(GoogleMap googleMap) {
                // map stays null until this callback fires, which is why setUpMap runs only from
                // here.
                map = googleMap;
    			setUpMap();
    		}
    	});
		
		return view;
    }
    
    public void setUpMap(){
    	
        GeneralViewsDM db = new GeneralViewsDM(App.getContext());
		db.open();
		final ArrayList<GeneralViewsItem> gvList = db.getGvInfo(AppService.getLanguageSelection(), categoryid, "");
		db.close();

    	map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		map.setTrafficEnabled(true);
        map.setIndoorEnabled(true);
        map.setBuildingsEnabled(true);		
        map.getUiSettings().setZoomControlsEnabled(true);
        
        // The my-location layer is turned on only if fine-location permission is already granted
        // at setup. Otherwise a request is made and the layer stays off for this map.
        if (ActivityCompat.checkSelfPermission(App.getContext(),Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        	// ask permissions here using below code
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        } else {
        	map.setMyLocationEnabled(true);
        }

        
        LatLng latLng;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean hasMarkers = false;
        for( int i = 0; i < gvList.size(); i++ ){
			
			// Create marker
			String ml_title = gvList.get(i).getTitle();
			
			// Retrieve raw data
			// Raw data in format 12.123232,12.432323
			String rawData = gvList.get(i).getRawLocation();
			// Items with a null or empty location get no marker and do not count toward the
			// bounds.
			if(rawData != null && rawData.length() > 0) {
				// Raw data not empty
				
				String[] rawLocation_parts = rawData.split(",");
				
				// Both parts are needed: "12.5,30.25" gives latitude 12.5 and longitude 30.25. A
				// single value is skipped, any parts past the second are ignored, and a
				// non-numeric part throws NumberFormatException.
				if(rawLocation_parts.length > 1){
				
					Double latitude = Double.parseDouble(rawLocation_parts[0]);
					Double longitude = Double.parseDouble(rawLocation_parts[1]);
				
					// Setup location for maps
					latLng = new LatLng(latitude, longitude);
					
			        // marker icon size of 30dp in pixels
			        float dimension = TypedValue.applyDimension(
			        		TypedValue.COMPLEX_UNIT_DIP, 30.0f, App.getContext().getResources().getDisplayMetrics());
			        
					// set up properties for the marker
					final MarkerOptions markerOptions = new MarkerOptions()
					.position(latLng)
					.title(ml_title)
					.icon(BitmapDescriptorFactory.fromBitmap(resizeMapIcons("mapiconk", Math.round(dimension), Math.round(dimension))));
					
					// open the item whose title matches the tapped info window
					map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
		                // The listener is set again for each marker, and the last one set stays
		                // active. Every instance checks the tapped marker's title against the
		                // whole list.
		                @Override
		                public void onInfoWindowClick(Marker marker) {
		                    for( int i = 0; i < gvList.size(); i++ ){
		                    	// Matching is by title, so items that share a title each start an
		                    	// activity on a single tap.
		                    	if (marker.getTitle().equals(gvList.get(i).getTitle())){
									// Marker was clicked so display the link tapped
			                    	Intent mIntent = new Intent(getActivity(), GeneralViewsItemActivity.class);
									mIntent.putExtra("list", gvList.get(i));
									mIntent.putExtra("categoryId", categoryid);
									startActivity(mIntent);
		                    	}
								
		                    }
		                }
		            });
					
					// add marker to map
					map.addMarker(markerOptions);
					
					// Adjust bounds so we can set zoom levels
					builder.include(markerOptions.getPosition());
					// builder.build() throws when no point was included, so this flag guards the
					// camera fit below.
					hasMarkers = true;
				}
			}
        }

        // Check if we have any markers first before adjusting the map
        if(hasMarkers){
            final LatLngBounds bounds = builder.build();
            if(bounds != null){

                // Fit the camera to all markers once the map has loaded
                map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    // The fit waits for onMapLoaded because newLatLngBounds with padding needs the
                    // map view to have its size. With 60 px of padding, the markers stay at least
                    // that far inside each edge.
                    @Override
                    public void onMapLoaded() {
                        int padding = 60; // offset from edges of the map in pixels
                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);

                        map.animateCamera(cu);
                    }
                });
            }
        }
        
    }
    
   
    /**
     * Looks up a drawable by name in this package and scales it to the given size without
     * filtering. It uses getResources(), so the fragment must be attached. It is called with 30dp
     * converted to pixels and rounded, so at density 2.0 the icon is 60 by 60.
     */
    public Bitmap resizeMapIcons(String iconName, int width, int height){
	    Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), 
	    		getResources().getIdentifier(iconName, "drawable", App.getContext().getPackageName()));
	    Bitmap resizedBitmap = Bitmap.createScaledBitmap(imageBitmap, width, height, false);
	    return resizedBitmap;
    }
	
}
