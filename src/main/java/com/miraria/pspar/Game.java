/*
 * Parses one game's text block into an ID, a name and a list of Code entries, and writes the same
 * fields back out with toText. The constructor sends each line by its two-character tag: "_S" goes
 * to setID, "_G" goes to setName, and "_C" starts a code that also takes in the "_M" lines after
 * it. The ID is always stored at exactly ten characters. Both the name and the ID can be turned
 * into Shift-JIS bytes.
 */
package com.miraria.pspar;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Vector;

public class Game
{
	private String id, name;
	public Vector<Code> codes = new Vector<Code>();

	public Game(String node)
	{
		// A line needs at least three characters before its tag is read. When a "_C" line is
		// followed by two "_M" lines, all three are joined into one Code. The i-- puts the outer
		// loop's i++ back on the first line that is not "_M".
		String line[] = node.split("\n");

		for(int i = 0; i < line.length; i++) {
			if(line[i].length() > 2) {
				String type = line[i].substring(0, 2);
				if(type.equals("_S"))
					setID(line[i]);
				else if(type.equals("_G"))
					setName(line[i]);
				else if(type.equals("_C")) {
					String c = line[i];
					i++;
					while(i < line.length && line[i].startsWith("_M"))
							c += "\n" + line[i++];
					if(i < line.length) i--;
					codes.add(new Code(c));
				}
			}
		}
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = (name.startsWith("_G ") ? name.substring(3) : name).trim();
	}

	public String getID()
	{
		return id;
	}

	public void setID(String id)
	{
		// The value is cut or padded to ten characters. For example, "_S AB123" becomes "AB123"
		// followed by five spaces.
		this.id = (id.startsWith("_S ") ? id.substring(3) : id).trim();
		this.id = (this.id.length() > 10 ? this.id.substring(0, 10) : String.format("%1$-10s", this.id));
	}

	public String toText()
	{
		StringBuilder output = new StringBuilder();

		output.append("_S ");
		output.append(id);
		output.append("\r\n");

		output.append("_G ");
		output.append(name);
		output.append("\r\n");

		if(codes != null) {
			Enumeration<Code> e = codes.elements();
			while(e.hasMoreElements()) {
				output.append(e.nextElement().toText());
			}
		}

		return output.toString();
	}
	
	public byte[] getNameBytes()
	{
		try {
			// Returns null if the JVM does not support the encoding.
			return name.getBytes("Shift-JIS");
		}
		catch(UnsupportedEncodingException ex) {
			return null;
		}
	}
	
	public byte[] getIDBytes()
	{
		try {
			return id.getBytes("Shift-JIS");
		}
		catch(UnsupportedEncodingException ex) {
			return null;
		}
	}

	public void createNewCode(String name)
	{
		// Skips the first four characters of the name before trimming it.
		codes.add(new Code(name.substring(4).trim()));
	}

	public void addCodeLine(String line)
	{
		// Adds the line to the most recently added code, so at least one code must already exist.
		codes.lastElement().addCodeLine(line);
	}

	@Override
	public String toString()
	{
		return name;
	}
}
