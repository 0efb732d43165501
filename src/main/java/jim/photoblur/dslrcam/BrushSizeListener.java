package jim.photoblur.dslrcam;

import android.widget.LinearLayout;
import android.widget.SeekBar;

//Listener that controls brush
class BrushSizeListener implements SeekBar.OnSeekBarChangeListener
{
	final PhotoBlur_MyBlurActivity activity;

	/**
	 * Keeps the activity so the seek bar can drive its edit view and brush indicator.
	 */
	BrushSizeListener(PhotoBlur_MyBlurActivity a)
	{
		super();
		this.activity = a;
	}

	@Override
	public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
	{
		//Apply seekbar progress as brush size
		this.activity.brushView.setBrushSize( activity.seekBar.getProgress() );
		//Save to memory
		AppData.brushSize = activity.seekBar.getProgress();
	}

	@Override
	public void onStartTrackingTouch( SeekBar seekBar )
	{
		//Do nothing
	}

	@Override
	public void onStopTrackingTouch( SeekBar seekBar )
	{
		//Hide current brush indicator
		this.activity.sliderLayout.setVisibility( LinearLayout.GONE );
	}
}
