/*
 * Global ranking page. In onCreate it builds a DaggerRankingComponent from the navigator's
 * ActivityModule, the app component and a new RankingModule. It then takes the adapter and
 * presenter from that component, before the base class uses them in onViewCreated.
 */
package app.ranking.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import b.f.m.factories.ActivityModule;
import b.f.m.factories.AppComponent;
import app.inject.checks.BuilderChecks;
import app.ranking.di.DaggerRankingComponent;
import app.ranking.di.RankingComponent;
import app.ranking.di.RankingModule;

import java.util.Objects;

public class GlobalRankingFragment extends BaseRankingFragment {

    public RankingComponent component;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityModule activityModule = getNavigator();
        // A null module fails here with NullPointerException before the component is built.
        Objects.requireNonNull(activityModule);
        AppComponent appComponent = getComponent();
        BuilderChecks.checkRequirement(appComponent, AppComponent.class);
        RankingModule rankingModule = new RankingModule();
        BuilderChecks.checkRequirement(activityModule, ActivityModule.class);
        DaggerRankingComponent daggerComponent = new DaggerRankingComponent(activityModule, rankingModule, appComponent);
        this.component = daggerComponent;

        this.adapter = daggerComponent.viewStateProvider.get();
        // Uses presenterProvider, where WeeklyRankingFragment uses screenPresenterProvider.
        this.presenter = ((DaggerRankingComponent) this.component).presenterProvider.get();
    }

}
