package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession2;
import java.util.Iterator;
import java.util.List;

/**
 * Suspension frame for queryAll; items and iterator keep the loop position across suspensions.
 */
public final class ConnectStepCont extends la.c {
    public final EnvisionSession2 session;
    public int label;
    public Object result;
    public long timeout;
    public short command;
    public List items;
    public Iterator iterator;
    public ta.j_2 callback;
    public Object value;

    public ConnectStepCont(EnvisionSession2 session, la.c completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Integer.MIN_VALUE sets only the sign bit; the low bits of label stay intact.
        this.label |= Integer.MIN_VALUE;
        return EnvisionSession2.queryAll(this.session, (short)0, null, 0L, null, this);
    }
}
