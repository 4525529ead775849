/*
 * Lets the user choose the city that the weather widget tracks, either by typing a name or by
 * picking a province and then one of its cities. Typed text is matched against a read-only city.db
 * through WeatherUtils.queryCity, and the resulting cursor feeds a SimpleCursorAdapter. Province
 * lists come from ProvinceDataHelper, and a province click swaps the shared cityList that
 * CityAdpater draws. A chosen city is written through CityDataHelper as an insert or an update,
 * announced by a broadcast and a service start, and the widget is then closed through the
 * Launcher. setWidgetView must be called before the user clicks, because the click handlers use
 * WidgetView to reach the Launcher.
 */
package com.tallalix.weatherwidget;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.tallalix.freemelite.R;
import com.tallalix.home.Launcher;
import com.tallalix.weatherdata.City;
import com.tallalix.weatherdata.CityDataHelper;
import com.tallalix.weatherdata.DataHelper;
import com.tallalix.weatherdata.Province;
import com.tallalix.weatherdata.ProvinceDataHelper;
import com.tallalix.weatherdata.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

public class CityQueryView extends FrameLayout  {
    private ListView queryListView;
    private EditText edit;
    /**
     * Cursor of the latest search, shared by the text watcher, the search result click handler and
     * onDetachedFromWindow.
     */
    private Cursor cityCursor;
    /**
     * Opened once in initView and used for every search query.
     */
    private SQLiteDatabase db;
    private String[] columns;
    private int[] layoutid;
    private TextView mNoCity;
    private ProvinceDataHelper dataHelper;    //数据操作类
    private CityDataHelper cityDataHelper;
    private List<Province> proviceList;   
    /**
     * Replaced on each province click and read by CityAdpater; it starts empty, so the city list
     * has zero rows before any province is chosen.
     */
    private List<City> cityList = new ArrayList<City>();   
    private View myView;
    private ImageView mCancle;
    private ImageView mAutoLocation;
    private boolean showProvice = true;
    /**
     * Set by setWidgetView; the auto location and city pick handlers call getLauncher on it.
     */
    private WeatherWidgetView WidgetView;

    public CityQueryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        myView = LayoutInflater.from(context).inflate(R.layout.city_query_layout, null);
        addView(myView);
        dataHelper = new ProvinceDataHelper(context);
        cityDataHelper = new CityDataHelper(context);
        initView(context);
    }

    /**
     * Called once from initView, so the province list is fixed for the life of this view.
     */
    private List<Province> getAllProvince(Context context){     
         ProvinceDataHelper helper=new ProvinceDataHelper(context);     
        return helper.getAllProvinceList();     
    }    
    
    private void initView(final Context mContext){
        Log.i("homeweather","initView");
        // The search database is opened read-only, and writes go only through the content
        // resolver.
        db=SQLiteDatabase.openDatabase(DataHelper.DATABASE_PATH+"city.db", null,SQLiteDatabase.OPEN_READONLY); 
        proviceList=getAllProvince(mContext);
        mNoCity = (TextView) myView.findViewById(R.id.no_city);
        edit = (EditText) myView.findViewById(R.id.search_edit);
        queryListView = (ListView) myView.findViewById(R.id.query_city_list);
        mCancle = (ImageView) myView.findViewById(R.id.cancle);
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the text watcher, so the search runs again with an empty
                // string.
                edit.setText("");
            }
        });
	  mAutoLocation = (ImageView) myView.findViewById(R.id.auto_location);
	  mAutoLocation.setOnClickListener(new View.OnClickListener(){
	    @Override
	    public void onClick(View v) {
            // The auto location button asks the Launcher for a location and closes the widget, and
            // does nothing if no Launcher is set.
            Launcher launcher = WidgetView.getLauncher();
            if (launcher != null) {
    	      launcher.requestLocation();
	          launcher.removeWeatherWidgetView();
            }
	      }
	   });
        // Holds the province and city pickers; it is hidden as soon as the user types or taps the
        // search box.
        final View cityContainer = myView.findViewById(R.id.city_container);
        final ProvinceAdpater adapter=new ProvinceAdpater(mContext);
        ListView provinceListView= (ListView) myView.findViewById(R.id.province_list);
		provinceListView.setAdapter(adapter);
	  
	  final CityAdpater cityAdapter=new CityAdpater(mContext);
	  final ListView cityListView= (ListView) myView.findViewById(R.id.city_list);
       cityListView.setAdapter(cityAdapter);
       // The city list stays hidden until a province is chosen.
       cityListView.setVisibility(View.GONE);
        //监听省份的ListView的点击事件   
        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {   
        	@Override   
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		// Marks the clicked row with the location icon before its cities load.
        		adapter.setSelection(position);
        		// The tag is the Province that ProvinceAdpater.getView stored on the row.
        		Province province=(Province) view.getTag();    
        		//查找对应的市信息    
        		if(province!=null){ 
        			List<City> list=dataHelper.getOneProvinceAllCity(province.getProvinceName());    
        			// A null list is logged and replaced by an empty list, so the city adapter's
        			// getCount always has a list to size.
        			if(list==null)
        				Log.i("homeweather","city list is null");
        			// Swapping the field is what makes cityAdapter show the new province's cities
        			// once notified.
        			cityList=(list!=null)?list:new ArrayList<City>();
        			cityListView.setVisibility(View.VISIBLE);
        			cityAdapter.notifyDataSetChanged();
        			cityListView.setSelection(0);
        		}    
        	}   
        });
        
      //监听城市的ListView的点击事件   
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {   
            @Override   
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
                // The tag is the City that CityAdpater.getView stored on the row.
                City city=(City) view.getTag();    
                int count = cityDataHelper.getCityCount(mContext.getContentResolver());
                ContentValues values = new ContentValues();
                values.put("city", city.getCityName());
                values.put("province", city.getCityProvince());
                values.put("code", city.getCityCode());
                values.put("num", 1);
                values.put("display", 1);
                values.put("time", 0);
                values.put("location", 1);
                // A count of -1 from getCityCount leads to an insert; any other value, including
                // 0, leads to an update of the stored city with these values.
                if (count == -1) {
                    Log.i("homeweather","insertOneCity");
                    cityDataHelper.insertOneCity(values);
                } else {
                    Log.i("homeweather","updateCity");
                    cityDataHelper.updateCity(values);
                }
                // Other receivers are told by broadcast, and then a service with the same action,
                // limited to this package, is started with isAutoUpdate set to true.
                mContext.sendBroadcast(new Intent("com.tallalix.homeweather.WIDGET_UPDATE_WEATHER_CITY"));
                Intent serviceIntent = new Intent("com.tallalix.homeweather.WIDGET_UPDATE_WEATHER_CITY");
                serviceIntent.setPackage(mContext.getPackageName());
                serviceIntent.putExtra("isAutoUpdate", true);
                mContext.startService(serviceIntent);
                showProvice = true;
                WidgetView.getLauncher().removeWeatherWidgetView();
            }   
        });
        
        // Maps the cursor's "city" and "provice" columns to the two text views of each search row,
        // so queryCity's cursor must contain both columns, and SimpleCursorAdapter also needs an
        // _id column.
        columns=new String[]{"city","provice"};
        layoutid=new int[]{R.id.city_TextView,R.id.provice_TextView};
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Any edit hides the pickers and shows the cancel button.
                cityContainer.setVisibility(View.GONE);
                mCancle.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    mNoCity.setVisibility(View.GONE);
                } else {
                    mNoCity.setVisibility(View.VISIBLE);
                }
                // A new cursor is queried on every change; the previous one is closed first.
                if (cityCursor != null) cityCursor.close();
                // An empty or missing result shows the no-city text and removes the adapter so old
                // rows disappear.
                cityCursor=WeatherUtils.queryCity(db,s.toString());
                if (cityCursor == null || cityCursor.getCount() == 0) {
                    mNoCity.setVisibility(View.VISIBLE);
                    queryListView.setAdapter(null);
                    if (cityCursor != null) cityCursor.close();
                    return;
                }
                mNoCity.setVisibility(View.GONE);
                queryListView.setVisibility(View.VISIBLE);
                // A new adapter and click listener are built for each query, bound to the cursor
                // just stored in cityCursor.
                SimpleCursorAdapter adapter =new SimpleCursorAdapter(mContext,R.layout.city_list_item,cityCursor,columns, layoutid);
                queryListView.setAdapter(adapter);
                queryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Reads the field rather than a local variable, which is the latest cursor
                        // and the one backing the visible adapter.
                        cityCursor.moveToPosition(position);
                        int cityCode = cityCursor.getInt(cityCursor.getColumnIndex("code"));
                        String cityString = cityCursor.getString(cityCursor.getColumnIndex("city"));
                        CityDataHelper existHelper = new CityDataHelper(mContext);
                        boolean isExsited = existHelper.cityIsExist(mContext.getContentResolver(), cityString);
                        // A city that is already stored is ignored: nothing is written and the
                        // widget stays open.
                        if (!isExsited) {
                            int count = cityDataHelper.getCityCount(mContext.getContentResolver());
                            ContentValues values = new ContentValues();
                            values.put("city",cityString);
                            values.put("province",cityCursor.getString(cityCursor.getColumnIndex("provice")));
                            values.put("code",cityCode);
                            values.put("num",1);
                            values.put("display",1);
                            values.put("time",0);
                            values.put("location",1);
                            if (count == -1) {
                                Log.i("homeweather","insertOneCity");
                                cityDataHelper.insertOneCity(values);
                            } else {
                                Log.i("homeweather","updateCity");
                                cityDataHelper.updateCity(values);
                            }
                            mContext.sendBroadcast(new Intent("com.tallalix.homeweather.WIDGET_UPDATE_WEATHER_CITY"));
                            Intent serviceIntent = new Intent("com.tallalix.homeweather.WIDGET_UPDATE_WEATHER_CITY");
                            serviceIntent.putExtra("isAutoUpdate", true);
                            serviceIntent.setPackage(mContext.getPackageName());
                            mContext.startService(serviceIntent);
                            showProvice = true;
                            // Focus is dropped before the widget is removed.
                            edit.clearFocus();
                            WidgetView.getLauncher().removeWeatherWidgetView();
                        }
                    }
                    
                });
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the search box gives it focus and switches to search mode in the same
                // way that typing does.
                edit.requestFocus();
                cityContainer.setVisibility(View.GONE);
                mCancle.setVisibility(View.VISIBLE);
            }
        });
    }
    
    /** The Launcher drops the view when it is removed: its cursor goes with it. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (cityCursor != null) cityCursor.close();
    }

    public void setWidgetView(WeatherWidgetView view) {
        WidgetView = view;
    }
    
    /**
     * Rows for cityList: each shows the city name and carries its City as the tag, and recycled
     * rows are reused.
     */
    class CityAdpater extends BaseAdapter{
    	private LayoutInflater inflater;
    	public CityAdpater(Context context){
    		inflater=LayoutInflater.from(context);
    	}

		@Override
		public int getCount() {
			return cityList.size();
		}

		@Override
		public Object getItem(int position) {
			return cityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click handlers use the tag instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			if (convertView==null){
				tv=(TextView) inflater.inflate(R.layout.province_list_item, null);
			}else{
				tv=(TextView) convertView;
			}
			tv.setText(cityList.get(position).getCityName());
			tv.setTag(cityList.get(position));
			return tv;
		}
    }
    
    /**
     * Rows for proviceList; the row at selection gets the location icon, and -1 means no row is
     * marked.
     */
    class ProvinceAdpater extends BaseAdapter{

    	private LayoutInflater inflater;
    	private Drawable location;
    	private int selection = -1;	
    	public ProvinceAdpater(Context context){
    		inflater=LayoutInflater.from(context);
    		location=context.getResources().getDrawable(R.drawable.local_press);
    	}

		@Override
		public int getCount() {
			return proviceList.size();
		}

		@Override
		public Object getItem(int position) {
			return proviceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			if (convertView == null){
				tv = (TextView) inflater.inflate(R.layout.province_list_item, null);
			} else{
				tv=(TextView) convertView;
			}
			// Both branches set the drawable so that a recycled row does not keep the icon from
			// another position.
			if (position == selection)
				tv.setCompoundDrawablesWithIntrinsicBounds(location, null, null, null);
			else
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			tv.setText(proviceList.get(position).getProvinceName());
			tv.setTag(proviceList.get(position));
			return tv;
		}
		
		public void setSelection(int pos){
			selection = pos;
			// Invalidates the data set so that every visible row is redrawn with the new marker.
			this.notifyDataSetInvalidated();
		}
    }
}
