package com.miraria.pspar;

import java.util.Enumeration;
import java.util.Vector;

public class Code
{
	private String name;
	private boolean enabled;
	private Vector<String> lines = new Vector<String>();

	/**
	 * Takes a "_C0 Name" or "_C1 Name" line with its "_M" lines joined by "\n", or a bare name,
	 * which makes a code that is off.
	 */
	public Code(String node)
	{
		String line[] = node.split("\n");
		String first = line[0].trim();

		if(first.startsWith("_C") && first.length() > 2) {
			enabled = first.charAt(2) == '1';
			name = first.substring(3).trim();
		}
		else
			name = first;

		for(int i = 1; i < line.length; i++)
			addCodeLine(line[i]);
	}

	/**
	 * Takes "_M 0x... 0x..." or a bare "0x... 0x...".
	 */
	public void addCodeLine(String line)
	{
		line = line.trim();
		lines.add((line.startsWith("_M") ? line.substring(2) : line).trim());
	}

	public String toText()
	{
		StringBuilder output = new StringBuilder();

		output.append(enabled ? "_C1 " : "_C0 ");
		output.append(name);
		output.append("\r\n");

		Enumeration<String> e = lines.elements();
		while(e.hasMoreElements()) {
			output.append("_M ");
			output.append(e.nextElement());
			output.append("\r\n");
		}

		return output.toString();
	}
}
