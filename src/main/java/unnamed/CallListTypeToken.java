/*
 * Captures the generic type Collection<HistoricoChamadas> so Gson can parse a JSON array into call
 * records.
 */
package unnamed;

import br.com.calrelor.pojo.HistoricoChamadas;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;

class CallListTypeToken extends TypeToken<Collection<HistoricoChamadas>>
{

  final CallHistory callHistory;
  CallListTypeToken(CallHistory callHistory){

    this.callHistory = callHistory;

  }
}
