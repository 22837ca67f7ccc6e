/* Stand-in for UC's life-cycle events, which no registry serves. */
package cn.uc.gamesdk.sa.iface.open;

public enum ActivityLifeCycle
{
	LIFE_ON_CREATE, LIFE_ON_PAUSE, LIFE_ON_RESUME
}
