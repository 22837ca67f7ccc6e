/* Stand-in for UC's SDK error, which no registry serves. */
package cn.uc.paysdk.face.commons;

public class SDKError
{
}
