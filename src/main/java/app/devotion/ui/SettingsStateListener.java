/*
 * Activates premium on MainActivity when a read's value parses to true. A failed read and a null
 * result.a() do nothing, and no Application flags are touched.
 */
package app.devotion.ui;

import j.c.c.m.t;
import j.c.c.m.x.z0.o.a;

import dalrano.dclm.dm2020.MainActivity;

public class SettingsStateListener
	implements t
{
	public final MainActivity activity;
	public SettingsStateListener ( MainActivity activity )
	{
		super();
		this.activity = activity;
	}
	@Override
	public void a ( j.c.c.m.c response )
	{ }
	
	@Override
	public void f ( j.c.c.m.b result )
	{
		if( result.a() != null ) {
			// parseBoolean ignores letter case and returns false for null, so only a stored "true"
			// activates premium.
			boolean premiumKeyActivated = Boolean.parseBoolean( a.b( result.a_4
				                                                         .f.getValue(),
				String.class ) );
			if( premiumKeyActivated ) {    // cloud key authenticated!
				MainActivity.activatePremium( activity );
			}
		}
	}
}
