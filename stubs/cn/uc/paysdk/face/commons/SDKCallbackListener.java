/* Stand-in for UC's SDK callback interface, which no registry serves. */
package cn.uc.paysdk.face.commons;

public interface SDKCallbackListener
{
	void onSuccessful(int status, Response data);

	void onErrorResponse(SDKError error);
}
