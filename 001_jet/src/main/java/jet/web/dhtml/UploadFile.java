/*
 * Describes one file part of a multipart form upload. The constructor parses the part's header
 * text into its disposition, field name, content type, sent path, file name and extension, and
 * save writes the bytes given through setContent to disk. Each parser catches its own errors,
 * prints them and returns null, so a header that is missing a marker leaves the matching values
 * null instead of failing construction.
 */
package jet.web.dhtml;

import java.io.File;
import java.io.FileOutputStream;

public class UploadFile
{
	private String contentDisposition;
	private String fieldName;
	private String fileFullPath;
	private String contentType;
	private String fileName;
	private String fileExtendName;
	private byte content[];

	public UploadFile( String bufferHeader )
	{
		try
		{
			// For a header Content-Disposition: form-data; name="doc"; filename="C:\dir\a.png",
			// then a line break and Content-Type: image/png, the steps give form-data, doc,
			// image/png, C:\dir\a.png, a.png and png. The file name is taken from the full path
			// and the extension from the file name, so this order matters.
			contentDisposition = extractContentDisposition( bufferHeader );
			fieldName = extractFieldName( bufferHeader );
			contentType = parseContentType( bufferHeader );
			fileFullPath = extractFileFullPath( bufferHeader );
			fileName = fileNameFrom( fileFullPath );
			fileExtendName = extensionOf( fileName );
		}
		catch ( Exception ex )
		{
			ex.printStackTrace( System.out );
		}
	}

	public UploadFile()
	{

	}

	private String extractContentDisposition( String bufferHeader )
	{
		try
		{
			String tem1 = "Content-Disposition: ";
			String tem2 = "name=\"";
			int i = bufferHeader.indexOf( tem1 ) + tem1.length();
			// Subtracting 2 drops the "; " before the first name=" marker.
			int j = bufferHeader.indexOf( tem2 ) - 2;
			return bufferHeader.substring( i, j );
		}
		catch ( Exception ex )
		{
			ex.printStackTrace( System.out );
			return null;
		}
	}

	private String extractFieldName( String bufferHeader )
	{
		try
		{
			String tem1 = "name=\"";
			String tem2 = "filename=\"";
			int i = bufferHeader.indexOf( tem1 ) + tem1.length();
			// Subtracting 3 drops the closing quote and the "; " before filename="; indexOf finds
			// the first name=", which comes before the one inside filename.
			int j = bufferHeader.indexOf( tem2 ) - 3;
			return bufferHeader.substring( i, j );
		}
		catch ( Exception ex )
		{
			ex.printStackTrace( System.out );
			return null;
		}
	}

	private String extractFileFullPath( String bufferHeader )
	{
		try
		{
			String tem1 = "filename=\"";
			String tem2 = "Content-Type: ";
			int i = bufferHeader.indexOf( tem1 ) + tem1.length();
			// Subtracting 3 drops the closing quote and the two-character line break before
			// Content-Type.
			int j = bufferHeader.indexOf( tem2 ) - 3;
			return bufferHeader.substring( i, j );
		}
		catch ( Exception ex )
		{
			ex.printStackTrace( System.out );
			return null;
		}
	}

	private String parseContentType( String bufferHeader )
	{
		try
		{
			String tem1 = "Content-Type: ";
			if ( bufferHeader.indexOf( tem1 ) < 0 )
				return null;
			int i = bufferHeader.indexOf( tem1 ) + tem1.length();
			return bufferHeader.substring( i );
		}
		catch ( Exception ex )
		{
			ex.printStackTrace( System.out );
			return null;
		}
	}

	private String fileNameFrom( String fileFullPath )
	{
		try
		{
			String fileAllPath = fileFullPath;
			int i;
			// The platform separator is tried first, then / and then \, so a path sent from
			// another system still loses its folders.
			if ( ( i = fileAllPath.lastIndexOf( File.separator ) ) != -1 )
				return fileAllPath.substring( i + 1 );
			else if ( ( i = fileAllPath.lastIndexOf( "/" ) ) != -1 )
				return fileAllPath.substring( i + 1 );
			else if ( ( i = fileAllPath.lastIndexOf( "\\" ) ) != -1 )
				return fileAllPath.substring( i + 1 );
			else
				return fileFullPath;
		}
		catch ( Exception ex )
		{
			ex.printStackTrace( System.out );
			return null;
		}
	}

	private String extensionOf( String fileName )
	{
		try
		{
			int i;
			// Adding 1 makes a missing dot give 0, which returns null; report.tar.gz gives gz.
			if ( ( i = fileName.lastIndexOf( "." ) + 1 ) > 0 )
				return fileName.substring( i );
			else
				return null;
		}
		catch ( Exception ex )
		{
			ex.printStackTrace( System.out );
			return null;
		}
	}

	public int save( String saveToPath )
	{
		try
		{
			if ( save( saveToPath, false ) != -1 )
				return 0;
			else
				return -1;
		}
		catch ( Exception ex )
		{
			ex.printStackTrace( System.out );
			return -1;
		}
	}

	public int save( String saveToPath, boolean append )
	{
		FileOutputStream fos = null;
		try
		{
			if ( saveToPath.indexOf( File.separator ) >= 0 )
			{
				// create each parent directory of the target path
				for ( int i = saveToPath.indexOf( File.separator ); i >= 0; i = saveToPath.indexOf( File.separator, i + 1 ) )
				{
					if ( i == saveToPath.length() )
					{
					}
					else
					{
						// Each prefix ending at a separator is made with mkdir in turn, so for
						// a/b/c.txt with / as separator it makes a and then a/b, each parent
						// before its child.
						String szPath = saveToPath.substring( 0, i );
						File file = new File( szPath );
						if ( !file.exists() )
						{
							file.mkdir();
						}
						else if ( !file.isDirectory() )
						{
						}
					}
				}
			}
			// With append false, an existing file is replaced; the whole content array is written,
			// and null content throws, which gives -1.
			fos = new FileOutputStream( saveToPath, append );
			fos.write( content, 0, content.length );
			fos.flush();
			return 0;
		}
		catch ( Exception ex )
		{
			ex.printStackTrace( System.out );
			return -1;
		}
		finally
		{
			try
			{
				if ( fos != null )
					fos.close();
			}
			catch ( Exception ex )
			{
				ex.printStackTrace( System.out );
				// A return in finally replaces the one in try, so a failure on close makes the
				// result -1 even after a complete write.
				return -1;
			}
		}
	}

	public boolean isImageFile()
	{
		String extendedStr = getFileExtendName();
		if ( extendedStr != null )
			if ( extendedStr.equalsIgnoreCase( "JPG" )
					|| extendedStr.equalsIgnoreCase( "JPEG" )
					|| extendedStr.equalsIgnoreCase( "PNG" )
					|| extendedStr.equalsIgnoreCase( "GIF" )
					|| extendedStr.equalsIgnoreCase( "BMP" )
					|| extendedStr.equalsIgnoreCase( "TIF" ) )
				return true;
		return false;
	}

	public String getContentDisposition()
	{
		return contentDisposition;
	}

	public String getFieldName()
	{
		return fieldName;
	}

	public String getContentType()
	{
		return contentType;
	}

	public String getFileFullPath()
	{
		return fileFullPath;
	}

	public String getFileName()
	{
		return fileName;
	}

	public String getFileExtendName()
	{
		return fileExtendName;
	}

	public void setContent( byte content[] )
	{
		this.content = content;
	}

	public void setContent( byte buff[], int offset, int len )
	{
		try
		{
			// The array is made before the copy, so an offset or length outside the bounds of buff
			// leaves content as len zero bytes.
			content = new byte[len];
			System.arraycopy( buff, offset, content, 0, len );
		}
		catch ( Exception ex )
		{
			ex.printStackTrace( System.out );
		}
	}

	public byte[] getContent()
	{
		return content;
	}

	public int getContentLength()
	{
		// Throws NullPointerException when no content has been set.
		return content.length;
	}
}
