package org.apache.http.entity.mime;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.List;

class b extends AbstractMultipartForm
{

    public b(String s, Charset charset, String s1, List list)
    {
        super(s, charset, s1);
        bodyParts = list;
    }

	private final List bodyParts;

	@Override
	protected void formatMultipartHeader(FormBodyPart formbodypart, OutputStream outputstream) throws IOException
	{
		 Header header = formbodypart.getHeader();
	     writeField(header.getField("Content-Disposition"), charset, outputstream);
	     if (formbodypart.getBody().getFilename() != null)
	    	 writeField(header.getField("Content-Type"), charset, outputstream);
	}

	@Override
	public List getBodyParts()
	{
		return bodyParts;
	}
}
