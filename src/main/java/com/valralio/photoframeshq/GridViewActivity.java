/*
 * Shows FrameHelper's image files in a grid with GridConfig's column count, sizing columns so that
 * equal gaps fit across the display width. Tapping an item opens FullScreenViewActivity with that
 * item's position. onCreate computes the column width before it builds the adapter, because the
 * adapter is given that width. StartAppAd receives pause, resume and back events before the
 * superclass does.
 */
package com.valralio.photoframeshq;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.modern.laptop.laptopphotoframesmodern.R;
import com.valralio.photoframeshq.adapter.GridImageAdapter;
import com.valralio.photoframeshq.helper.FrameHelper;
import com.valralio.photoframeshq.helper.GridConfig;
import com.valralio.photoframeshq.model.FileModel;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

public class GridViewActivity extends TopActivity 
{
	private FrameHelper frameHelper;
	
	private int columnWidth;
	private GridImageAdapter adapter;

	private GridView gridView;
	private ArrayList<FileModel> photoFiles = new ArrayList<FileModel>();

	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_grid_view); 
		this.setupBanner(R.id.rootViewGroup);

		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		this.gridView = this.findViewById(R.id.grid_view);
		this.frameHelper = new FrameHelper(this);

		final Resources resources = this.getResources();
		// Converts the configured spacing from dp to pixels, so at density 2, 8dp becomes 16px.
		final float spacing =
			TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				GridConfig.INSTANCE.getSpacingDp(),
				resources.getDisplayMetrics());
		// Subtracts one gap more than the column count, covering the inner gaps plus the left and
		// right padding. With width 1080, spacing 16 and 3 columns, 1080 - 4*16 = 1016, giving 338
		// per column after truncation.
		final float widthWithoutSpacing = this.frameHelper.getDisplayWidth() -
			((GridConfig.INSTANCE.getColumnCount() + 1) * spacing);
		this.columnWidth = (int)(widthWithoutSpacing / GridConfig.INSTANCE.getColumnCount());
		
		this.gridView.setNumColumns(GridConfig.INSTANCE.getColumnCount());
		this.gridView.setColumnWidth(this.columnWidth);
		// Without stretching, columns keep the computed width, and any pixels lost to truncation
		// stay unused.
		this.gridView.setStretchMode(GridView.NO_STRETCH);
		// Padding equals the spacing, so the outer edges match the two edge gaps counted above.
		this.gridView.setPadding((int)spacing, (int)spacing, (int)spacing, (int)spacing);
		this.gridView.setHorizontalSpacing((int)spacing);
		this.gridView.setVerticalSpacing((int)spacing);
		
		this.photoFiles = this.frameHelper.getImageFiles();
        
        this.adapter = new GridImageAdapter(this, this.photoFiles, this.columnWidth);
		this.gridView.setAdapter(this.adapter);

		// On clicking image
		final GridViewActivity activity = this;
		this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				final Intent intent = new Intent(activity, FullScreenViewActivity.class);
				// The tapped index is the only extra passed, under the key position.
				intent.putExtra("position", position);
				activity.startActivity(intent);
			}
		});
	}
	
	@Override
    public void onPause()
    {
    	this.startAppAd.onPause();
        super.onPause();
    }

    @Override
    public void onResume()
    {
    	this.startAppAd.onResume();
        super.onResume();
    }

    @Override
    public void onBackPressed()
    {
        this.startAppAd.onBackPressed();
        super.onBackPressed();
    }
}
