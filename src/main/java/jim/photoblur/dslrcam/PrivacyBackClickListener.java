/*
 * Click listener that sends the privacy policy screen through its normal back-button handling.
 */
package jim.photoblur.dslrcam;

import android.view.View;

class PrivacyBackClickListener implements View.OnClickListener
{
	final AnimalPrivacyPolicyActivity activity;

	PrivacyBackClickListener( AnimalPrivacyPolicyActivity a )
	{
		super();
		this.activity = a;
	}

	@Override
	public void onClick( View v )
	{
		this.activity.onBackPressed();
	}
}
