package util.format;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the in-house date formatter.
 */
public final class FormatadorData {

	private static final Locale PORTUGUES = new Locale("pt", "BR");

	private FormatadorData() {
	}

	/** Today written out, such as "quinta-feira, 17 de dezembro de 2026". */
	public static String getDataExtenso() {
		return new SimpleDateFormat("EEEE, d 'de' MMMM 'de' yyyy", PORTUGUES)
				.format(new Date());
	}

	/** Today as dd/MM/yyyy. */
	public static String getDataCompacta() {
		return new SimpleDateFormat("dd/MM/yyyy", PORTUGUES).format(new Date());
	}

	/** 4872 seconds give "1h21m12s", 605 give "10m05s". */
	public static String formatarTempoRestante(int segundos) {
		int horas = segundos / 3600;
		int minutos = segundos % 3600 / 60;
		String resto = String.format("%02dm%02ds", minutos, segundos % 60);
		return horas > 0 ? horas + "h" + resto : resto;
	}
}
