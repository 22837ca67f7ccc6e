/* Stand-in for UC's SDK callback data, which no registry serves: 100 is init's type, 101 pay's. */
package cn.uc.paysdk.face.commons;

public class Response
{
	private final int type;
	private String message;

	public Response(int type)
	{
		this.type = type;
	}

	public int getType()
	{
		return type;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}
}
