/*
 * Builds one dynamic proxy that implements IBaseView plus any extra interfaces, with a single
 * handler that records what the presenter does into public fields the tests read. Text set on a
 * control goes into the same map getEditText reads, so the presenter's own writes come back on
 * later reads. Every question takes its answer from one shared queue in call order, so tests must
 * queue answers in the order the presenter asks.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test helper for the schedule and visit jobs: a view that records what its presenter shows and
 * starts, reads its edit texts from a map, and gives the queued answers to the questions the
 * presenter asks (message boxes with buttons, single-choice lists, date and time pickers).
 */
public final class ScheduleJobView
{
    public final IBaseView view;
    public final List<IBasePresenter> started = new ArrayList<IBasePresenter>();
    public final List<Object> startedTypes = new ArrayList<Object>();
    public final List<String> messages = new ArrayList<String>();
    public final Map<Integer, String> texts = new HashMap<Integer, String>();
    public final Deque<Object> answers = new ArrayDeque<Object>();
    /** The arguments of the last call of each other method. */
    public final Map<String, Object[]> calls = new HashMap<String, Object[]>();
    public boolean closed;

    public ScheduleJobView(final Class<?>... extraInterfaces)
    {
        // IBaseView always comes first; the extra interfaces let the same proxy stand in for views
        // that also implement them.
        final Class<?>[] types = new Class<?>[extraInterfaces.length + 1];
        types[0] = IBaseView.class;
        System.arraycopy(extraInterfaces, 0, types, 1, extraInterfaces.length);
        view = (IBaseView) Proxy.newProxyInstance(IBaseView.class.getClassLoader(), types, (proxy, method, args) -> {
            switch (method.getName())
            {
                // Object methods are answered here so the proxy can sit in collections and
                // compares by identity.
                case "hashCode": return System.identityHashCode(proxy);
                case "equals": return proxy == args[0];
                case "toString": return "ScheduleJobView";
                // A control that was never set reads as an empty string, not null.
                case "getEditText": return texts.getOrDefault(args[0], "");
                case "setText": texts.put((Integer) args[0], String.valueOf(args[1])); return null;
                case "close": closed = true; return null;
                case "startView":
                case "startViewWithAnimation":
                    startedTypes.add(args[0]);
                    started.add((IBasePresenter) args[1]);
                    return null;
                case "showNotification":
                case "showMessageBox":
                    // Only text arguments are joined, one per line, and the result is trimmed;
                    // button lists and other arguments are left out.
                    final StringBuilder text = new StringBuilder();
                    for (Object arg : args)
                        if (arg instanceof CharSequence)
                            text.append(arg).append('\n');
                    messages.add(text.toString().trim());
                    // Only message boxes that return a value take an answer from the queue, and an
                    // empty queue gives null.
                    if (method.getReturnType() != void.class)
                        return answers.poll();
                    return null;
                case "selectFromSingleChoiceList":
                    // With no queued answer the list returns -1.
                    return answers.isEmpty() ? -1 : answers.poll();
                case "pickDate":
                case "pickTime":
                case "pickDateTime":
                case "showContextMenu":
                    return answers.poll();
            }
            // Every other method ends here: only its latest arguments are kept, and it answers a
            // default for its return type so an int, long or boolean return never receives null.
            calls.put(method.getName(), args);
            final Class<?> type = method.getReturnType();
            if (type == boolean.class)
                return false;
            if (type == int.class)
                return 0;
            return type == long.class ? (Object) 0L : null;
        });
    }

    /** The presenter last started, of the given class. */
    public <T> T last(final Class<T> type)
    {
        // Throws if nothing was started, and throws ClassCastException if the last presenter
        // started is of another class.
        final IBasePresenter presenter = started.get(started.size() - 1);
        return type.cast(presenter);
    }
}
