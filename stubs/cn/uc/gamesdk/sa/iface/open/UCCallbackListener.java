/* Stand-in for UC's platform callback interface, which no registry serves. */
package cn.uc.gamesdk.sa.iface.open;

public interface UCCallbackListener<T>
{
	void callback(int statuscode, T data);
}
