package com.solvelio.javaapi;

import com.solvelio.common.Transporter;
import com.solvelio.stubs.StandInServer;
import org.junit.After;
import org.junit.Before;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

/** Starts a stand-in server of its own on a free port for each test. */
public abstract class StandInTest {

    protected StandInServer server;
    protected String address;
    protected Transporter transporter;

    @Before
    public void startStandIn() throws Exception {
        server = StandInServer.start(0);
        address = "http://localhost:" + server.http.getAddress().getPort() + "/";
        transporter = new Transporter(address);
    }

    @After
    public void stopStandIn() {
        server.http.stop(0);
    }

    /** Midnight, the given number of days from today. */
    protected static Date day(int fromToday) {
        return Date.from(LocalDate.now().plusDays(fromToday).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
}
