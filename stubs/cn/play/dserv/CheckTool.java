/* Stand-in for the operator's more-games page (cn.play.dserv.CheckTool), which no registry serves. */
package cn.play.dserv;

import android.app.Activity;
import android.widget.Toast;

public class CheckTool
{
	public static void more(Activity activity)
	{
		Toast.makeText(activity, "打开更多游戏", Toast.LENGTH_SHORT).show();
	}
}
