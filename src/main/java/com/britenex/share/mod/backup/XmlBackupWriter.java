/*
 * Writes an XML backup to a buffered stream by joining strings. It writes a header, then database,
 * table, row and col elements, each opened and closed by a pair of calls. Callers must nest these
 * calls themselves, since nothing checks their order. endDocument only flushes, and close closes
 * the stream.
 */
package com.britenex.share.mod.backup;

import java.io.BufferedOutputStream;
import java.io.IOException;

public class XmlBackupWriter
{
	private BufferedOutputStream out;

	public XmlBackupWriter( BufferedOutputStream out )
	{
		this.out = out;
	}

	public void close() throws IOException
	{
		if ( out != null )
		{
			out.close();
		}
	}

	public void writeXmlHeader() throws IOException
	{
		out.write( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>".getBytes() );
	}

	public void writeDatabaseStart( String db ) throws IOException
	{
		String dbTag = "<database name='" + db + "'>";
		out.write( dbTag.getBytes() );
	}

	public void writeDatabaseEnd() throws IOException
	{
		out.write( "</database>".getBytes() );
	}

	public void writeTableStart( String tableName ) throws IOException
	{
		String tableTag = "<table name='" + tableName + "'>";
		out.write( tableTag.getBytes() );
	}

	public void writeTableEnd() throws IOException
	{
		out.write( "</table>".getBytes() );
	}

	public void writeRowStart() throws IOException
	{
		out.write( "<row>".getBytes() );
	}

	public void writeRowEnd() throws IOException
	{
		out.write( "</row>".getBytes() );
	}

	public void writeColumn( String name, String value ) throws IOException
	{
		// The name goes into a single-quoted attribute and the value becomes element text, so
		// writeColumn("id", "5") writes <col name='id'>5</col>.
		String columnTag = "<col name='" + name + "'>" + value + "</col>";
		out.write( columnTag.getBytes() );
	}

	public void endDocument() throws IOException
	{
		out.flush();
	}

}// class XmlBackupWriter
