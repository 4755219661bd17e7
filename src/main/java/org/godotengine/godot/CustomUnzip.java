/*
 * Godot Android singleton that lets a script extract a zip bundled in the app's assets and request
 * storage write permission. Call init first so that results reach the right script through
 * deferred callbacks. unzip writes into a folder named after the archive, minus its extension,
 * under the directory given by set_unzip_dir or, failing that, the public Downloads directory.
 */
package org.godotengine.godot;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CustomUnzip extends Godot.SingletonBase
{
	private static CustomUnzip m_Instance = null;
	/**
	 * Static and overwritten by each construction, so every instance uses the most recent
	 * activity.
	 */
	private static Activity    m_Activity = null;

	private        int         m_ScriptID = 0;
	private        String      m_Destination = null;

	public CustomUnzip( Activity p_Activity )
	{
		m_Activity = p_Activity;
		// These names must match the public methods below so that scripts can call them.
		registerClass( "CustomUnzip", new String[]{ "init", "try_request_permission", "set_unzip_dir", "unzip" } );
	}

	static public Godot.SingletonBase initialize( Activity p_Activity )
	{
		return new CustomUnzip( p_Activity );
	}

	public void init( int p_ScriptID )
	{
	    m_ScriptID = p_ScriptID;
	}

	public void try_request_permission()
	{
		if( ContextCompat.checkSelfPermission( m_Activity, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED )
		{
			// Request code 1 is what onMainRequestPermissionsResult matches to report the outcome.
			ActivityCompat.requestPermissions( m_Activity, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1 );
		}
		else
		{
			// Already granted, so the script is notified at once without a dialog.
			GodotLib.calldeferred( m_ScriptID, "_on_write_external_storage_permission_granted", new Object[]{} );
		}
	}

	public void set_unzip_dir( String path )
	{
		m_Destination = path;
	}

	public void unzip( String path )
	{
		if( m_Destination == null )
			m_Destination = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DOWNLOADS ).getPath();
		try
		{
			AssetManager assetManager = m_Activity.getAssets();
			String      filename      = path.substring( path.lastIndexOf( "/" ) + 1 );
			// For example, "data/maps.zip" gives filename "maps.zip" and foldername "maps".
			String      foldername    = filename.substring( 0, filename.lastIndexOf( "." ) );

			File dstFolder = new File( m_Destination, foldername );
			// An existing folder is reused, and its files are overwritten.
			if( !dstFolder.exists() && !dstFolder.mkdirs() )
			{
				String absPath = m_Destination + File.separator + foldername;
				Log.e( "CustomUnzip", "Problem creating folder: " + absPath );
				return;
			}

			DoUnzip( assetManager.open( path ), dstFolder );
		}
		catch( IOException ioe )
		{
			// I/O failures are only printed, and the script receives no callback.
			ioe.printStackTrace();
		}
	}

	/* Streams and closes the input file, writing each entry under the target
	   directory and overwriting existing files. Nested zips are not uncompressed. */
	private static void DoUnzip( InputStream inputStream, File dstFolder ) throws IOException
	{
		ZipInputStream zipInputStream = new ZipInputStream( new BufferedInputStream( inputStream ) );
		try
		{
			ZipEntry zipEntry = null;
			byte [] buffer = new byte[ 8192 ];
			int read;

			while( ( zipEntry = zipInputStream.getNextEntry() ) != null )
			{
				File dstFile = new File( dstFolder, zipEntry.getName() );
				// Using the parent for file entries creates nested paths even when the archive has
				// no directory entries.
				File dstDir = zipEntry.isDirectory() ? dstFile : dstFile.getParentFile();

				if( !dstDir.isDirectory() && !dstDir.mkdirs() )
				{
					throw new FileNotFoundException( "Failed to ensure directory: " + dstDir.getAbsolutePath() );
				}

				if( zipEntry.isDirectory() )
					continue;

				FileOutputStream fileOutputStream = new FileOutputStream( dstFile );
				try
				{
					// read returns -1 at the end of the current entry, not of the archive.
					while( (read = zipInputStream.read(buffer) ) != -1 )
					{
						fileOutputStream.write( buffer, 0, read );
					}
				}
				finally
				{
					fileOutputStream.close();
				}
			}
		}
		finally
		{
			zipInputStream.close();
		}
	}

	@Override
	protected void onMainRequestPermissionsResult( int p_RequestCode, String[] p_Permissions, int[] p_Result )
	{
		switch( p_RequestCode )
		{
			case 1:
				// An empty result array, as after a cancelled dialog, is reported as not granted.
				if( p_Result.length > 0 && p_Result[ 0 ] == PackageManager.PERMISSION_GRANTED )
				{
					GodotLib.calldeferred( m_ScriptID, "_on_write_external_storage_permission_granted", new Object[]{} );
				}
				else
				{
					GodotLib.calldeferred( m_ScriptID, "_on_write_external_storage_permission_not_granted", new Object[]{} );
				}
				break;
		}
	}
}
