package org.apache.http.entity.mime;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.List;

class e extends AbstractMultipartForm
{
	private final List bodyParts;
	public e(String subtype, Charset charset, String boundary, List parts)
	{
		super(subtype, charset, boundary);
		bodyParts = parts;
	}

	@Override
	protected void formatMultipartHeader(FormBodyPart part, OutputStream out) throws IOException
	{
		Header header = part.getHeader();
		for (MinimalField field : header)
		{
			writeField(field, out);
		}
	}

	@Override
	public List getBodyParts()
	{
		return bodyParts;
	}
}
