public class InputValidator
{
	/**
	 * Whitespace-only input counts as empty. A null input throws NullPointerException.
	 */
	public static boolean isNotEmpty(String input)
	{
		if(input.trim().equals(""))
		{
			return false;
		}
		return true;
	}

	/**
	 * Returns true for an empty input. Input is lowercased, so uppercase letters pass.
	 */
	private static boolean containsOnly(String input,String reference)
	{
		// make input case insensitive w.r.t reference
		String inputInLowerCase = input.toLowerCase();

		// this loop will check whether input is a subset of reference
		for(int i = 0;i < inputInLowerCase.length();i++)
		{
			if(reference.indexOf(inputInLowerCase.charAt(i)) == -1)
			{
				return false;
			}
		}
		return true;
	}

	public static boolean isValidUsername(String input)
	{
		// Letters of either case, digits and underscore. An empty name passes.
		return containsOnly(input,"abcdefghijklmnopqrstuvwxyz0123456789_");
	}

	public static boolean isInteger(String input)
	{
		// try to convert the input string into a integer
		// if this raises no exception then the input string
		// is assumed to be a integer
		try
		{
			// Accepts a leading sign. Whitespace, null and values outside the int range return
			// false.
			Integer.parseInt(input);
			return true;
		}
		catch(NumberFormatException numberFormatException)
		{
			return false;
		}
	}

	// this method will test whether input supplied is
	// true alphbetic text
	public static boolean isAlphabeticText(String input)
	{
		// Besides letters, the period and the space are allowed.
		return containsOnly(input,"abcdefghijklmnopqrstuvwxyz. ");
	}

	public static boolean isEmail(String input)
	{
		// Checks only the allowed characters and that at least one '@' exists, so "@" alone
		// passes.
		if(containsOnly(input,"abcdefghijklmnopqrstuvwxyz0123456789_@."))
		{
			int index = input.indexOf("@");
			if(index == -1)
			{
				return false;
			}
			return true;
		}
		return false;
	}

	public static boolean isValidDay(int day,int month,int year)
	{
		int dayCount = 0;
		// Any year divisible by 4 is leap, 1900 included: 29/2/2024 passes, 29/2/2023 fails. A
		// month outside 1 to 12 leaves dayCount 0. Only the upper bound is checked, so day 0 or
		// below returns true.
		switch(year % 4)	// every fourth year is taken as a leap year
		{
			case 0: switch(month)
				   {
				   		case 1:case 3:case 5:case 7:case 8:case 10:case 12:dayCount = 31;break;
				   		case 2:dayCount = 29;break;
				   		case 4:case 6:case 9:case 11:dayCount = 30;break;
				   	}
				   	break;
			default:
				   	switch(month)
				   	{
				   		case 1:case 3:case 5:case 7:case 8:case 10:case 12:dayCount = 31;break;
				   		case 2:dayCount = 28;break;
				   		case 4:case 6:case 9:case 11:dayCount = 30;break;
				   	}
				   	break;
		}
		if(day > dayCount)
		{
			return false;
		}
		return true;
	}

	public static String escapeQuotes(String value)
	{
		// Example: a'b\c becomes a''b\\c.
		return escapeChar(escapeChar(value,'\''),'\\');
	}

	// doubles every occurrence of the character
	// supplied to it
	private static String escapeChar(String value,char character)
	{
		StringBuffer escapedStringContainer = new StringBuffer();
		if(value.indexOf(character) != -1)
		{
			int end = 0;
			String chunk = value;
			
			while((end = chunk.indexOf(character)) != -1)
			{
				escapedStringContainer.append(chunk.substring(0,end));	// insert everything before the character
				escapedStringContainer.append("" + character + character);
				String temp = chunk.substring(end,chunk.length());
				if(temp.length() > 1)
				{
					chunk = temp.substring(1);	// recreate the chunk
				}
				else
				{
					chunk = "";	// reset the chunk
				}
			}
			escapedStringContainer.append(chunk);
		}
		else	// if no occurrence of the character nothing to be escaped
		{
			escapedStringContainer.append(value);
		}
		return escapedStringContainer.toString();
	}
}
