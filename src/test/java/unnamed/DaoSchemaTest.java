package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import br.com.calrelor.Backend;
import br.com.calrelor.activity.WebViewCentralAjudaActivity;
import br.com.calrelor.pojo.Compra;
import br.com.calrelor.pojo.HistoricoChamadas;
import br.com.calrelor.pojo.ParametroSistema;
import br.com.calrelor.pojo.ValorCredito;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The shared helpers the screens rest on: the local schema, the purchase's JSON, the logout flag. */
@RunWith(RobolectricTestRunner.class)
public class DaoSchemaTest {

	/**
	 * The time has a millisecond part (123), so date columns must keep milliseconds to read back
	 * equal.
	 */
	private final Date when = new Date(1700000000123L);
	private Context app;

	@Before
	public void setUp() {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
		// Static flag: reset so a logout in another test doesn't leak into this one.
		SessionState.exitRequested = false;
	}

	@Test
	public void theFourDaosStoreAndReadBackThroughTheSchema() {
		CompraDao compras = new CompraDao(app);
		Compra compra = new Compra("10.00", "tx-1", "GOOGLE_PLAY_STORE", "tok");
		compra.setTokenDevice("dev");
		compra.setLocaleDevice("pt");
		compra.setLogin("ana");
		compra.setStatus(CompraStatus.PROCESSANDO);
		compra.setCreatedDate(when);
		compras.save(compra);
		Compra lida = compras.findByLoginAndStatus("ana", CompraStatus.PROCESSANDO).get(0);
		assertEquals(Arrays.asList("10.00", "tx-1", "GOOGLE_PLAY_STORE", "tok", "dev", "pt", "ana"), Arrays.asList(lida.getValorCredito(),
				lida.getIdTransaction(), lida.getOrigem(), lida.getToken(), lida.getTokenDevice(), lida.getLocaleDevice(), lida.getLogin()));
		assertEquals(when, lida.getCreatedDate());
		lida.setStatus(CompraStatus.CONCLUIDO);
		// Saving the read purchase must update its row; an insert would leave the PROCESSANDO row
		// behind.
		compras.save(lida);
		assertTrue(compras.findByLoginAndStatus("ana", CompraStatus.PROCESSANDO).isEmpty());

		HistoricoChamadasDao chamadas = new HistoricoChamadasDao(app);
		chamadas.save(call(1L, 1000L, "0.35"));
		chamadas.save(call(2L, 5000L, "1.20"));
		// With a limit of "1", only the latest start comes back: id 2, started at 5000, over id 1
		// at 1000.
		List<HistoricoChamadas> recentes = chamadas.findByLogin("ana", "1");
		assertEquals(1, recentes.size());
		HistoricoChamadas h = recentes.get(0);
		// The destination ends in the id (5521900000002), and the end is start + 60000.
		assertEquals(Arrays.asList(2L, "5521900000002", "5511900000000", 5000L, 65000L, 60, 55, "ana"), Arrays.<Object>asList(h.getIdHistoricoChamadas(),
				h.getNumeroDestino(), h.getNumeroOrigem(), h.getInicioChamada(), h.getFimChamada(), h.getDuration(), h.getDurationEfetiva(), h.getLogin()));
		// "1.20" must keep its scale of 2 to equal on read.
		assertEquals(new BigDecimal("1.20"), h.getCusto());
		assertEquals(when, h.getCreatedDate());
		chamadas.delete(h);
		// Deleting removes only that row; a null limit returns all rows.
		assertEquals(1, chamadas.findByLogin("ana", null).size());

		ParametroSistemaDao parametros = new ParametroSistemaDao(app);
		ParametroSistema p = new ParametroSistema();
		p.setVersaoCache(3);
		p.setQtdItensHistorico(20);
		p.setTempoErroLigacao(45);
		parametros.save(p);
		ParametroSistema pl = parametros.findAll().get(0);
		assertEquals(Arrays.asList(3, 20, 45), Arrays.asList(pl.getVersaoCache(), pl.getQtdItensHistorico(), pl.getTempoErroLigacao()));
		// A create date never set reads back as null.
		assertNull(pl.getCreateDate());

		ValorCreditoDao valores = new ValorCreditoDao(app);
		ValorCredito v = new ValorCredito();
		v.setProvedor("GOOGLE");
		v.setValor("5.00");
		v.setMoeda("USD");
		v.setDescricao("Cinco");
		// A large int value must round-trip unchanged.
		v.setSkuPlayStore(2131427600);
		v.setCreatedDate(when);
		valores.save(v);
		ValorCredito vl = valores.findAll().get(0);
		assertEquals(Arrays.asList("GOOGLE", "5.00", "USD", "Cinco"), Arrays.asList(vl.getProvedor(), vl.getValor(), vl.getMoeda(), vl.getDescricao()));
		assertEquals(2131427600, vl.getSkuPlayStore());
		assertEquals(when, vl.getCreatedDate());
	}

	private HistoricoChamadas call(long id, long inicio, String custo) {
		HistoricoChamadas h = new HistoricoChamadas();
		h.setIdHistoricoChamadas(id);
		h.setNumeroOrigem("5511900000000");
		h.setNumeroDestino("552190000000" + id);
		h.setInicioChamada(inicio);
		h.setFimChamada(inicio + 60000L);
		h.setDuration(60);
		h.setDurationEfetiva(55);
		h.setCusto(new BigDecimal(custo));
		h.setLogin("ana");
		h.setCreatedDate(when);
		return h;
	}

	@Test
	public void purchaseJsonHoldsOnlyTheExposedFields() {
		Compra compra = new Compra("10.00", "tx-2", "GOOGLE_PLAY_STORE", "tok");
		compra.setTokenDevice("dev");
		compra.setLocaleDevice("pt");
		compra.setLogin("ana");
		compra.setId(7L);
		compra.setStatus(CompraStatus.PROCESSANDO);
		compra.setCreatedDate(when);
		String json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(compra);
		assertEquals(new HashSet<>(Arrays.asList("valorCredito", "idTransaction", "origem", "token", "tokenDevice", "localeDevice")),
				JsonParser.parseString(json).getAsJsonObject().keySet());
		// Plain Gson ignores @Expose and writes every field, login included.
		assertTrue(new Gson().toJson(compra).contains("\"login\":\"ana\""));
	}

	@Test
	public void logoutConfirmedOnOneScreenClosesTheScreensBeneath() {
		ActivityController<WebViewCentralAjudaActivity> beneath = Robolectric.buildActivity(WebViewCentralAjudaActivity.class).setup();
		// The lower screen is paused and stopped, as it would be under the top one.
		beneath.pause().stop();
		WebViewCentralAjudaActivity top = Robolectric.buildActivity(WebViewCentralAjudaActivity.class).setup().get();
		top.onClickLogout(null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(SessionState.exitRequested);
		assertTrue(top.isFinishing());

		// The lower screen sees the flag only when it comes back, and then it must finish too.
		beneath.restart();
		assertTrue(beneath.get().isFinishing());
	}
}
