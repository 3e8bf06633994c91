package com.obvetor.common.utils;

import com.obvetor.common.entities.Currency;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Classe com métodos estáticos para realizar operações envolvendo números decimais
 */
public class DecimalUtils {

	/**
	 * Cache for getAmountAsStringWithOneMoreDecimal. The -1 and the empty mask make the first call
	 * build the format, which is then reused until a different decimalCount arrives.
	 */
	private static String currentMask = "";
	private static DecimalFormat currentDecimalFormat;
	private static int currentDecimalCount = -1;

	/**
	 * Retorna true se o primeiro valor for maior que o segundo (false se algum deles for nulo)
	 * @param value1 Valor a ser testado
	 * @param value2 Valor a ser comparado
	 */
	public static boolean isGreaterThan(BigDecimal value1, BigDecimal value2) {
		// compareTo ignores scale, so 1.0 against 1.00 gives false.
		return value1 != null && value2 != null && value1.compareTo(value2) > 0;
	}
	
	/**
	 * Converte a string especificada em um número inteiro
	 * @param value        String com o valor a ser convertido
	 * @param defaultValue Valor default a ser retornado, se houver problemas na conversão
	 * @return O número convertido
	 */
	public static int stringToInt(String value, int defaultValue) {
		
		int result = defaultValue;
		
		// Null or empty text returns defaultValue without trying to parse.
		if ((value != null) && (value.length() != 0)) {
			try {
				result = Integer.parseInt(value);
			}
			catch (NumberFormatException ex) {
				// Fallback for decimal text. intValue truncates toward zero, so "12.7" gives 12
				// and "-12.7" gives -12. Text beyond int range also lands here and is clamped:
				// "3000000000" gives 2147483647.
				Double decimalValue = stringToDouble(value);
				if (decimalValue != null) result = decimalValue.intValue();
			}
		}
		
		return result;
	}
	
	/**
	 * Converte a string especificada em Double, retornando null se não for possível
	 * @param value Valor a ser convertido
	 */
	public static Double stringToDouble(String value) {
		
		Double result = null;
		
		if ((value != null) && (value.length() != 0)) {
			try {
				// Double.parseDouble ignores leading and trailing whitespace, so " 1.5 " gives
				// 1.5.
				result = Double.parseDouble(value);
			} 
			catch (NumberFormatException ex) {
				// valor inválido: retorna null
			}
		}
		
		return result;
	}
	
	/**
	 * Converte o valor numérico decimal em string especificado, conforme mascara numérica especificada
	 * @param value Valor a ser convertido
	 * @param decimalCount Qtd de casas decimais válida
	 * @param grouping Define se as casas decimais são fixas
	 */
	public static String getAmountAsString(BigDecimal value, int decimalCount, boolean grouping) {
		
		// Null formats as zero. Despite its name, grouping picks fixed (true) or optional (false)
		// decimals, and the thousands separator is used either way. For 1234.5 with 2 decimals in
		// an English locale, true gives "1,234.50" and false gives "1,234.5". DecimalFormat rounds
		// half-even, so 0.125 gives "0.12".
		value = value != null ? value : BigDecimal.ZERO;

		String mask 			= getNumericMask(decimalCount, grouping);
		DecimalFormat format 	= new DecimalFormat(mask);

		return format.format(value);
	}

	/**
	 * Verifica se a string contém apenas dígitos de 0 a 9
	 */
	public static boolean isNumeric(String str)
	{
		// Only ASCII digits pass, with no sign or separator. An empty string returns true, and str
		// must not be null.
		int sz = str.length();
		for (int i = 0; i < sz; i++)
			if (str.charAt(i) < '0' || str.charAt(i) > '9')
				return false;
		return true;
	}

	/**
	 * Formats with one extra optional decimal digit. With 2 decimals the mask is "#,##0.00#": 1.5
	 * gives "1.50", 1.234 gives "1.234" and 1.2345 gives "1.234" (half-even). The format is
	 * rebuilt only when decimalCount changes.
	 */
	public static synchronized String getAmountAsStringWithOneMoreDecimal(BigDecimal value, int decimalCount) {
		value = value != null ? value : BigDecimal.ZERO;

		if (currentDecimalCount != decimalCount 
				|| currentMask.isEmpty()
				|| currentDecimalFormat == null) {
			
			currentDecimalCount = decimalCount;
			// With 0 decimals the base mask has no decimal point, so ".#" adds it, giving
			// "#,##0.#".
			currentMask = getNumericMask(decimalCount, true) + (decimalCount > 0 ? "#" : ".#");
			currentDecimalFormat = new DecimalFormat(currentMask);
		}

		return currentDecimalFormat.format(value);
	}
	
	/**
	 * Converte o valor numérico decimal em string especificado, conforme mascara numérica especificada
	 * @param value Valor a ser convertido
	 * @param mask Mascara de formatação do decimal
	 * @return String contendo o valor formatado
	 */
	public static String getAmountAsString(BigDecimal value, String mask) {
		
		value = value != null ? value : BigDecimal.ZERO;

		DecimalFormat format = new DecimalFormat(mask);

		return format.format(value);
	}

	/**
	 * Converte o valor numérico decimal em string especificado, conforme mascara numérica especificada
	 * @param value Valor a ser convertido
	 * @param dfs Definido localização e formato do número
	 * @param decimalCount Qtd de casas decimais válida
	 * @param grouping Define se as casas decimais são fixas
	 */
	public static String getAmountAsString(BigDecimal value, DecimalFormatSymbols dfs, int decimalCount, boolean grouping) {
		
		value = value != null ? value : BigDecimal.ZERO;

		String mask 			= getNumericMask(decimalCount, grouping);
		DecimalFormat format 	= new DecimalFormat(mask, dfs);
		
		return format.format(value);
	}
	
	/**
	 * Converte o valor numérico decimal em string especificado, conforme mascara numérica especificada
	 * @param value Valor a ser convertido
	 * @param decimalCount Qtd de casas decimais válida
	 */
	public static String getAmountAsString(BigDecimal value, int decimalCount) {
		
		String result = "";
		
		// Unlike the three-argument overload, null gives an empty string here, not "0".
		if (value != null) result = getAmountAsString(value, decimalCount, true);
			
		return result;
	}
	
	public static String getAmountAsString(BigDecimal value, DecimalFormatSymbols dfs, int decimalCount) {
		return getAmountAsString(value, dfs, decimalCount, true);
	}

	/**
	 * Converte o valor numérico decimal em string especificado, conforme mascara numérica especificada
	 * @param value Valor a ser convertido
	 * @param decimalCount Qtd de casas decimais válida
	 * @param currencySymbol String que será usada como símbolo de moeda
	 * @param currencyFirst Determina se a moeda vem antes do valor
	 */
	public static String getAmountAsString(BigDecimal value, int decimalCount, String currencySymbol, boolean currencyFirst) {

		// value must not be null, because compareTo is called on it below.
		String result = getAmountAsString(value, decimalCount);

		if (currencyFirst) {
			// For negatives the sign goes before the symbol: -5 with 2 decimals gives "-$ 5.00".
			// When the symbol comes after, the sign stays on the number: "-5.00 $".
			if (value.compareTo(BigDecimal.ZERO) < 0) {
				result = "-" + currencySymbol + " " + getAmountAsString(value.abs(), decimalCount);
			}
			else {
				result = currencySymbol + " " + result;
			}
		}
		else {
			result = result + " " + currencySymbol;
		}

		return result;
	}

	/**
	 * Converte o valor numérico decimal em string especificado, conforme mascara numérica especificada
	 * @param value Valor a ser convertido
	 * @param currency Objeto de moeda, que possui a definição da máscara do valor
	 */
	public static String getAmountAsString(BigDecimal value, Currency currency) {

		String result = "";
		
		if ((value != null) && (currency != null)) {
			// An empty string is returned only when value or currency is null.
			result = getAmountAsString(value, currency.decimalCount, currency.getInitials(), currency.initialsBefore);
		}
		
		return result;
	}

	/**
	 * Converte o valor numérico decimal em string especificado, conforme mascara numérica especificada, porém sem \
	 * espaço entre o símbolo de moeda e o valor
	 * @param value Valor a ser convertido
	 * @param decimalCount Qtd de casas decimais válida
	 * @param currencySymbol String que será usada como símbolo de moeda
	 * @param currencyFirst Determina se a moeda vem antes do valor
	 */
	public static String getAmountAsStringWithoutSpaces(BigDecimal value, int decimalCount, String currencySymbol, boolean currencyFirst) {

		// The sign stays on the number, so -5 with the symbol first gives "$-5.00". A null value
		// yields the symbol alone.
		String result = getAmountAsString(value, decimalCount);

		if (currencyFirst) {
			result = currencySymbol + result;
		}
		else {
			result = result + currencySymbol;
		}

		return result;
	}

	/**
	 * Converte o valor numérico decimal em string especificado, conforme mascara numérica especificada
	 * @param value Valor a ser convertido
	 * @param dfs Definido localização e formato do número
	 * @param decimalCount Qtd de casas decimais válida
	 * @param currencySymbol String que será usada como símbolo de moeda
	 * @param currencyFirst Determina se a moeda vem antes do valor
	 */
	public static String getAmountAsString(BigDecimal value, DecimalFormatSymbols dfs, int decimalCount, String currencySymbol, boolean currencyFirst) {

		// This overload always uses grouping with fixed decimals, and a null value formats as
		// zero.
		String result = getAmountAsString(value, dfs, decimalCount);

		if (currencyFirst) {
			result = currencySymbol + " " + result;
		}
		else {
			result = result + " " + currencySymbol;
		}

		return result;
	}

	/**
	 * Converte o valor numérico decimal em string especificado, conforme mascara numérica especificada
	 * @param value Valor a ser convertido
	 * @param mask Mascara de formatação do decimal
	 * @param currencySymbol String que será usada como símbolo de moeda
	 * @param currencyFirst Determina se a moeda vem antes do valor
	 */
	public static String getAmountAsString(BigDecimal value, String mask, String currencySymbol, boolean currencyFirst) {

		// There is no null substitution here, unlike the decimalCount overloads. value must be
		// non-null.
		DecimalFormat df = new DecimalFormat(mask);

		String result = df.format(value);

		if (currencyFirst) {
			result = currencySymbol + " " + result;
		}
		else {
			result = result + " " + currencySymbol;
		}

		return result;
	}

	/**
	 * Converte o valor numérico decimal em string especificado, conforme mascara numérica especificada
	 * @param value Valor a ser convertido
	 * @param dfs Definido localização e formato do número
	 * @param mask Mascara de formatação do decimal
	 * @param currencySymbol String que será usada como símbolo de moeda
	 * @param currencyFirst Determina se a moeda vem antes do valor
	 */
	public static String getAmountAsString(BigDecimal value, DecimalFormatSymbols dfs, String mask, String currencySymbol, boolean currencyFirst) {

		DecimalFormat df = new DecimalFormat(mask, dfs);

		String result = df.format(value);

		if (currencyFirst) {
			result = currencySymbol + " " + result;
		}
		else {
			result = result + " " + currencySymbol;
		}

		return result;
	}

	/**
	 * Converte o número especificado em string
	 * @param number Valor a ser convertido
	 */
	public static String getNumberAsString(long number) {
		// Mask "#,##0" with no decimals: 1234567 gives "1,234,567" with default-locale symbols.
		DecimalFormat format = new DecimalFormat(getNumericMask(0, false));
		return format.format(number);
	}
	
	/**
	 * Converte o número especificado em string
	 * @param number Valor a ser convertido
	 * @param dfs Definido localização e formato do número
	 */
	public static String getNumberAsString(long number, DecimalFormatSymbols dfs) {
		DecimalFormat format = new DecimalFormat(getNumericMask(0, false), dfs);
		return format.format(number);
	}

	/**
	 * Converte o número decimal em string especificado
	 * @param number Valor a ser convertido
	 */
	public static String getDoubleAsString(double number, int decimalCount, boolean grouping) {
		String mask = getNumericMask(decimalCount, grouping);
		DecimalFormat format = new DecimalFormat(mask);
		return format.format(number);
	}

	/**
	 * Converte o número decimal em string especificado
	 * @param number Valor a ser convertido
	 * @param dfs Definido localização e formato do número
	 */
	public static String getDoubleAsString(double number, DecimalFormatSymbols dfs, int decimalCount, boolean grouping) {
		String mask = getNumericMask(decimalCount, grouping);
		DecimalFormat format = new DecimalFormat(mask, dfs);
		return format.format(number);
	}
	
	/***
	 * Função que retorna o valor especificado com zeros a frente
	 * @param value Valor a ser exibido
	 * @param digits Quantidade de dígitos
	 * @return String com o valor informado e com zeros a frente
	 */
	public static String getIntAsStringWithZeros(int value, int digits) {
		// Values already longer than digits are returned unchanged: 7 with 3 gives "007", and
		// 12345 with 3 gives "12345".
		String stringValue = String.valueOf(value);
		String sign = value < 0 ? "-" : "";
		if (value < 0) stringValue = stringValue.substring(1);
		while (stringValue.length() < digits) stringValue = "0" + stringValue;
		return sign + stringValue;
	}
	
	/**
	 * Converte o número decimal em string especificado
	 * @param value Valor a ser convertido
	 */
	public static String getValueAsPercentage(double value) {
		// The value is not multiplied by 100: 0.5 gives "0.5 %". There are at most three decimals,
		// so 0.12345 gives "0.123 %".
		return new DecimalFormat("0.###").format(value) + " %";
	}

	/**
	 * Converte o número decimal BigDecimal em string especificado, usando um valor default, caso o decimal seja zero
	 * @param value Valor a ser convertido
	 * @param defaultValue Valor a ser usado como default
	 */
	public static String getBigDecimalAsString(BigDecimal value, String defaultValue) {
		// compareTo treats 0.00 as zero, so any zero scale returns defaultValue.
		if (value != null && value.compareTo(BigDecimal.ZERO) != 0) {
			return new DecimalFormat("0.###").format(value);
		}
		else return defaultValue;
	}
	
	/**
	 * Converte o número decimal BigDecimal em string especificado, usando um valor "" para decimal zerado
	 * @param value Valor a ser convertido
	 */
	public static String getBigDecimalAsString(BigDecimal value) {
		if (value != null && value.compareTo(BigDecimal.ZERO) != 0) {
			return new DecimalFormat("0.###").format(value);
		}
		else return "";
	}

	/**
	 * Se o BigDecimal especificado for NULL, retorna zero, caso seja diferente de NULL, retorna o valor informado
	 * @param value BigDecimal a ser validado
	 */
	public static BigDecimal getValueAvoidingNull(BigDecimal value) {
		return (value == null) ? BigDecimal.ZERO : value;
	}

	/**
	 * Converte uma string (ignorando espaços) em uma classe BigDecimal, se não conseguir converter retorna zero
	 * @param value String a ser convertida em decimal
	 */
	public static BigDecimal getStringAsBigdecimal(String value) {
		
		BigDecimal result = BigDecimal.ZERO;
		
		if (value != null) {
			
			if (!value.isEmpty()) {

				// Only U+0020 spaces are removed. "1 234.5" gives 1234.5, while "1,234.5" is
				// rejected and gives zero.
				String formattedValue = value.replace(" ", "");

				try {
					result = new BigDecimal(formattedValue); 
				} catch (Exception e) {
					// valor inválido: mantém zero
				}
			}
		}
		
		return result;
	}

	/**
	 * Converte uma string em uma classe BigDecimal, se não conseguir converter retorna zero
	 * @param value String a ser convertida em decimal
	 */
	public static final BigDecimal getBigDecimalFromString(String value) {
		
		BigDecimal result = BigDecimal.ZERO;
		
		if (value != null) {
			
			if (!value.isEmpty()) {
				
				 try {
					 // There is no space removal here, so "1 234" gives zero.
					 result = new BigDecimal(value);
				 } catch (Exception e) {
					// valor inválido: mantém zero
				}
			}
		}
		
		return result;
	}

	/**
	 * State shared by every parseDouble call. LITERAL keeps "." from acting as a regex wildcard.
	 */
	private static Pattern splitPattern 			= Pattern.compile(".", Pattern.LITERAL);
	private static String decimalSeparator 			= ".";
	/**
	 * Changes the separator used by all later parseDouble calls.
	 */
	public static void setDecimalSeparator(String decimalSeparator) {
		DecimalUtils.decimalSeparator = decimalSeparator;
		DecimalUtils.splitPattern = Pattern.compile(decimalSeparator, Pattern.LITERAL);
	}
	
	/**
	 * Retorna o valor double da string especificada, usando o separador decimal configurado em setDecimalSeparator
	 * e descartando os demais caracteres não numéricos
	 */
	public static double parseDouble(String value, String groupSepartador) {
		
		// Each call uses its own builder.
		StringBuilder numberBuilder = new StringBuilder();
		
		Double result = 0.0;
		
		String[] valueArray = splitPattern.split(value);
		
		// With exactly one separator, all non-digits on both sides are dropped, except that a
		// minus sign before the separator is kept. With separator ",", "1.234,56" gives 1234.56.
		// With no separator, group separators are removed and the rest goes to Double.parseDouble,
		// which can throw. With two or more separators, only the first piece is used:
		// "1,2,3" gives 1. split drops trailing empty pieces, so "12," gives 12, and "" gives 0.0.
		if (valueArray.length == 2) {
			if (valueArray[0].indexOf('-') >= 0) numberBuilder.append('-');
			for (int j = 0; j < valueArray[0].length(); j++) {
				char charAux = valueArray[0].charAt(j);
				if (charAux >= '0' && charAux <= '9') {
					numberBuilder.append(charAux);
				}
			}
			numberBuilder.append('.');
			for (int j = 0; j < valueArray[1].length(); j++) {
				char charAux = valueArray[1].charAt(j);
				if (charAux >= '0' && charAux <= '9') {
					numberBuilder.append(charAux);
				}
			}
		}
		else {
			numberBuilder.append(groupSepartador != null && !groupSepartador.isEmpty()
					? valueArray[0].replace(groupSepartador, "") : valueArray[0]);
		}
		
		if (numberBuilder.length() > 0) {
			result = Double.parseDouble(numberBuilder.toString());
		}
		
		return result;
		
	}
	
	public static double getDoubleValue(String value) {
		
		double result = 0;
		
		try {
			// Parses with default-locale symbols and reads only the leading number, so "12abc"
			// gives 12. Any failure, including null, gives 0.
			result = NumberFormat.getNumberInstance(Locale.getDefault()).parse(value).doubleValue();
		}
		catch (Exception ex) {
			result = 0;
		}
		
		return result;
		
	}
	
	/**
	 * Monta a máscara de formatação numérica com separador de milhar e a quantidade de casas decimais informada,
	 * fixas (true) ou opcionais (false)
	 * 
	 * @return Máscara numérica
	 * */
	public static final String getNumericMask(int decimais, boolean useDecimalSeparator) {

		// Only 0 to 6 decimals are supported, with fixed (true) or optional (false) digits. Other
		// counts fall back to "#", which has no grouping and no decimals: 1234.56 gives "1235".
		if (useDecimalSeparator) {

			switch (decimais) {
				case 0: return "#,##0";
				case 1: return "#,##0.0";
				case 2: return "#,##0.00";
				case 3: return "#,##0.000";
				case 4: return "#,##0.0000";
				case 5: return "#,##0.00000";
				case 6: return "#,##0.000000";
			}
		}
		else {
			switch (decimais) {
				case 0: return "#,##0";
				case 1: return "#,##0.#";
				case 2: return "#,##0.##";
				case 3: return "#,##0.###";
				case 4: return "#,##0.####";
				case 5: return "#,##0.#####";
				case 6: return "#,##0.######";
			}
		}
		
		// Default
		return "#";
		
	}
}
