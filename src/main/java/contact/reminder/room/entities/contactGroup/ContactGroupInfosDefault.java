/*
 * Holds the default Polish guidance text for each stage of a contact pipeline, one enum constant
 * per contact group. Each constant passes one long string to the constructor, which stores it in a
 * final field, and the getter returns it unchanged. The groups run from unknown people, through
 * first contact, warming up the relationship and asking the key question, to presentation results,
 * clients and partners, and end with reference groups for support, company, experts and links.
 * Most texts also state a reminder interval with a tolerance, but they are only text; nothing here
 * sets or reads a schedule.
 */
package contact.reminder.room.entities.contactGroup;

/**
 * Declaration order fixes ordinal() and the order of values(), so any iteration over values() sees
 * the groups in the pipeline order written below. Inserting or reordering constants shifts the
 * ordinals of every later constant.
 */
public enum ContactGroupInfosDefault {
    /**
     * Texts are built from adjacent literals joined with +, which the compiler folds into one
     * constant string. The embedded \n sequences are the only line and paragraph breaks in the
     * displayed text, so merging or splitting literals changes nothing, but dropping a \n joins
     * lines. This text asks for a daily batch of new entries, for example five a day, and lists
     * two things to check before moving a person on. It gives a long list of occupations as memory
     * prompts and states a reminder of one day plus or minus four hours.
     */
    BASE_STRANGERS_INFO("Wprowadź tu osoby, których nie znasz zbyt dobrze i które nie znają ciebie. Dodaj tutaj osoby, do których masz kontakt w telefonie lub z mediów społecznościowych i które mogą cię kojarzyć, ale dawno lub bardzo dawno z nimi nie rozmawiałeś.\n" +
            "Uzupełnij pole, które pozwoli skojarzyć o kogo chodzi np. wklej link do profilu z portalu społecznościowego tej osoby.\n\nBędzie to lista osób, która się nie skończy, bo zawsze możesz łatwo uzupełniać tę grupę kontaktów np. kiedy kogoś spotkasz i wyda się sympatyczny lub po prostu sobie o kimś przypomnisz.\n" +
            "Systematyczna praca polega na wprowadzaniu codziennie do tej zakładki ustalonej liczby osób, by baza nigdy się nie skończyła. Dlatego nie zastanawiaj się, czy kolejna wpisywana osoba będzie zainteresowana ofertą i dodawaj kontakty systematycznie (np. 5 każdego dnia).\n\n" +
            "Zanim przeniesiesz osobę do kolejnej zakładki (*PIERWSZY KONTAKT*):\n" +
            "1) Upewnij się że dodałeś \"powiązanie\", czyli masz możliwość w każdej chwili się z tą osobą skontaktować.\n" +
            "2) Uzupełniłeś pole \"notatka\" (wpisz tutaj skąd masz kontakt do tej osoby np. internet, z polecenia xxx, z wizytówki, ze szkoły itp.).\n\n" +
            "Skojarzenia ułatwiające uzupełnianie bazy:\n" +
            "- znajomi, z którymi dawno się nie kontaktowałeś i nie znasz numeru telefonu\n" +
            "- sprzedawcy, od których coś kupowałeś,\n" +
            "- pani, pan ze sklepu,\n" +
            "- rodzice przyjaciół twoich dzieci\n" +
            "- agent nieruchomości,\n" +
            "- architekt,\n" +
            "- artysta,\n" +
            "- ubezpieczyciel,\n" +
            "- bankowiec,\n" +
            "- księgowy,\n" +
            "- budowlaniec,\n" +
            "- dietetyk,\n" +
            "- elektryk,\n" +
            "- fizjoterapeuta,\n" +
            "- fryzjer,\n" +
            "- kosmetyczka,\n" +
            "- nauczyciel,\n" +
            "- dentysta,\n" +
            "- sąsiad,\n" +
            "- grafik,\n" +
            "- kelner,\n" +
            "- kierowca,\n" +
            "- kucharz,\n" +
            "- lekarz,\n" +
            "- niania,\n" +
            "- ochroniarz,\n" +
            "- pielęgniarka,\n" +
            "- prawnik,\n" +
            "- programista,\n" +
            "- taksówkarz itd\n\n" +
            "Wyczerpałeś już wszystkie możliwości odnalezienia kontaktów z pamięci?\n" +
            "Przecież do dyspozycji masz jeszcze:\n" +
            "- media społecznościowe - kopiujesz adres profilu i wklejasz jako kontakt,\n" +
            "- wyszukiwarki internetowe,\n" +
            "- bazy firm.\n\n" +
            "Nie powinieneś mieć obaw o to, że braknie osób, które mogą być zainteresowane twoją ofertą. Zadaj sobie pytanie, jak wielu wspaniałych ludzi jeszcze nie znasz, jak wielu osobom możesz pomóc. Poznawanie nowych osób jest cudowne, kiedyś też nie znałeś swojego partnera/partnerki, a teraz możliwe, że jest najbliższą osobą.\n\n" +
            "Każdy kontakt z tej zakładki ma ustawione powiadomienie co 1 dzień (+-) 4 godziny.\n" +
            "Ma to na celu przypominać, że bazę kontaktów należy nieustannie tworzyć.\n" +
            "Kiedy już wejdzie to w nawyk, możesz wyłączyć powiadomienia dla tej grupy.\n\n" +
            "Najlepiej zaplanuj tę czynność na każdy dzień w zakładce „Kalendarz” i nazwij  -> „Tworzenie bazy”.\n" +
            "Czas potrzebny na znalezienie i dopisanie 5-10 nowych osób nie powinien być dłuższy niż 5 minut! Dlatego nie zastanawiaj się, tylko działaj. To wykonane czynności przybliżają do celu, a nie rozmyślanie.\n"),
    /**
     * Describes a six-step first message. The two sample messages mark their parts (1) to (5),
     * matching the first five steps, and step 6 is only waiting. Other groups are named in
     * asterisks or typographic quotes as plain words; nothing here links them to constants, so
     * renaming a group elsewhere leaves these words stale. The stated reminder is every 14 days
     * plus or minus 4 hours. The text also advises dropping a contact after two weeks of silence.
     */
    FIRST_CONTACT_INFO("PIERWSZY KONTAKT = PIERWSZE WRAŻENIE\n\n" +
            "Przenieś tu osobę z grupy „Baza”, czyli taką, której jeszcze nie znasz i która nie zna Ciebie, a do której masz już kontakt i wiesz skąd go masz.\n\n" +
            "Celem jest zrobienie pierwszego dobrego wrażenia i nawiązanie rozmowy dowolnym kanałem komunikacji. Zwróć uwagę, że spotkania osobiste z ludźmi o wiele szybciej tworzą dobre relacje, niż internetowe.\n\n" +
            "Aby zrobić dobre wrażenie zadbaj o własny wygląd. Pamiętaj, pierwsze wrażenie można zrobić tylko raz. Dlatego spójrz w lustro oraz przejrzyj własny profil internetowy zanim nawiążesz komunikację. Twój profil to twoja wizytówka, dlatego ważne jest jak wygląda. Poproś *wsparcie* by sprawdził twój profil.\n\n" +
            "Schemat pierwszej komunikacji:\n" +
            "1. Przywitaj się, wymień imię tej osoby.\n" +
            "2. Spróbuj odnaleźć co ci się podoba w tej osobie i przekaż jako komplement.\n" +
            "3. Powiedz (napisz) skąd się znacie, gdzie się widzieliście.\n" +
            "4. Powiedz (napisz) dlaczego się kontaktujesz.\n" +
            "5. Zadaj takie pytanie, na które prawdopodobnie rozmówca będzie znał odpowiedź.\n" +
            "6. Czekaj na odpowiedź.\n\n" +
            "Przykład:\n" +
            "Cześć Gosiu, Grzegorz z tej strony (1)\n" +
            "Świetne zdjęcie widziałem na twoim profilu, to z kotem (2)\n" +
            "portal mi go wyświetlił  (3)\n" +
            "dlatego postanowiłem, że zapytam (4):\n" +
            "Czy koty to twoja pasja? (5)\n\n" +
            "lub:\n" +
            "Cześć Paweł, (1)\n" +
            "Masz świetne zdjęcie profilowe,  (2)\n" +
            "portal pokazał mi twój profil, gdy przeglądałem proponowanych znajomych (3)\n" +
            " i postanowiłem, że zapytam (4):\n" +
            "czym się zajmujesz? (5)\n\n" +
            "Pamiętaj, by nie okłamywać nikogo i odnieść się zawsze do czegoś, co naprawdę ci się podoba.\n\n" +
            "Celem takiego działania jest przeniesienie osoby do zakładki *DALSI ZNAJOMI*, czyli kontynuowanie rozmowy, bo nie wszyscy odpowiedzą, jeśli pracujesz online.\n" +
            "Jeśli pisałeś na messenger i osoba nie odpisze, nie przejmuj się, czasem wiadomości nie wyświetlają się w folderze głównym tylko w „inne” i po prostu mogą być nie widoczne dla odbiorcy tak łatwo.\n\n" +
            "Każdy kontakt z tej zakładki ma ustawione powiadomienie co 14 dni (+-)4 godziny.\n" +
            "Jeśli ktoś nie odezwał się przez 2 tygodnie możesz usunąć ten kontakt na tym etapie. Jeśli się odezwie to najwyżej wprowadzisz ten kontakt ponownie.\n" +
            "Nie wysyłaj ponownych pytań, czy doszło, dlaczego nie odpisuje itd. Jeśli się odezwał przenieś do *OCIEPLENIE RELACJI* i kontynuuj konwersację.\n"),
    /**
     * Lists small-talk topics for the warming stage and names the goal as learning needs and
     * problems. The stated reminder is every 14 days plus or minus 2 days. When the conversation
     * is good, the text routes the person on to either the ask-question or the close-friends
     * group.
     */
    WARMING_RELATIONSHIP_INFO("Wpisz lub przenieś z poprzedniej zakładki osoby które już wiedzą kim jesteś, ty też wiesz kim one są. Zacznij kontynuować konwersację rozpoczętą wcześniej w celu ocieplenia relacji. Możesz też wprowadzić tu osoby, które znasz ale dawno z nimi nie rozmawiałeś.\n" +
            "\nO czym rozmawiamy?\n" +
            "- o miejscu zamieszkania,\n" +
            "- o pracy,\n" +
            "- o czasie wolnym,\n" +
            "- normalna, sympatyczna konwersacja.\n\n" +
            "Każdy kontakt z tej zakładki ma ustawione powiadomienie co 14 dni (+-)2 dni, byś pamiętał o podtrzymywaniu kontaktu.\n\n" +
            "Cel: POZNAWANIE POTRZEB i PROBLEMÓW.\n" +
            "Ocieplanie relacji. Kiedy dobrze się wam rozmawia i znasz potrzeby, problemy tej osoby to w odpowiednim momencie przenieś osobę do zakładki *ZADAJ PYTANIE* lub *BLISCY ZNAJOMI*.\n"),
    /**
     * Sets the entry rule as at least 10 contacts, regular monthly contact and mutual liking. The
     * stated reminder is every 12 days plus or minus 2. The final empty literal adds no
     * characters, so the text ends with the \n before it.
     */
    CLOSE_FRIENDS_INFO("Przenosisz tu lub wpisujesz osoby, z którymi masz minimum 10 kontaktów, masz kontakt każdego miesiąca, lubisz ich, a oni lubią ciebie, masz wspólnych znajomych. Odnosisz się do tego, co wiesz o tej osobie i szukasz potrzeb i ważnych dla tej osoby aspektów życia (np. brak czasu, brak pieniędzy, brak kontaktów społecznych, rozwoju osobistego lub zdrowia), na które masz rozwiązania.\n" +
            "\nCel: uzupełnić potrzeby, problemy w szczegółach o kontakcie i wszystkie inne informacje które mogą być istotne. W notatkach odnotuj o czym rozmawiałeś, by mieć się do czego odnieść w kolejnych rozmowach i by te osoby wiedziały, że pamiętasz, co dla nich ważne.\n" +
            "\nProwadź normalne rozmowy wzmacniające relacje. Aby przejść dalej bądź pewien, że relacja jest na tyle ciepła, że osoba zgodzi nie na spotkanie lub prezentację bez problemu.\n\n" +
            "Każdy kontakt z tej zakładki ma ustawione powiadomienie co 12 dzień (+-)2 dni,\n" +
            "\nMiej pewność, że jesteś gotowy, by przenieść osobę do zakładki *ZADAJ PYTANIE*\n" +
            ""),
    /**
     * Covers relatives and friends and suggests bringing in the support person for conversations
     * with them. The stated reminder is every 15 days plus or minus 3. The text moves a person on
     * only once a date with the support person is agreed.
     */
    FRIENDS_AND_FAMILY_INFO("Wpisz wszystkie osoby z rodziny oraz przyjaciół.\n" +
            "Do tej grupy osób możesz na pewno w każdej chwili dotrzeć z informacją, jednak pamiętaj, każdy ma jakieś własne wyobrażenie. Dobrze jest poprosić tę grupę o opinie w tym temacie. Jednak jeśli jeszcze nie jesteś w tym biznesie długo, najlepiej poproś *Wsparcie*, by zrobić to wspólnie z osobą wspierającą.\n" +
            "Ważne jest, by rozmawiał ktoś, kto zna dobrze odpowiedzi na wszystkie pytania i o to byś miał jak najlepsze relacje z bliskimi. Mniej ważne jest to, czy zachwycą się tym tak samo jak ty.\n" +
            "Każdy kontakt z tej zakładki ma ustawione powiadomienie co 15 dzień (+-)3 dni,\n" +
            "\nCEL: Miej pewność, że jesteś gotowy by przenieść osobę do zakładki *ZADAJ PYTANIE* czyli, gdy uzgodnisz ze *WSPARCIEM*, w jakim terminie może ci pomóc.\n" +
            ""),
    /**
     * Longest stage text, with the key question and a sample dialogue. It ends with two exits: a
     * person who declines goes to the closed group, and a person who books a date goes to the
     * presentation group. Like every text here, it contains Polish diacritics and typographic
     * quotes, so the source file must be compiled with the encoding it is saved in, or the text
     * shows garbled characters.
     */
    ASK_QUESTION_INFO("To kluczowa zakładka w całym procesie ponieważ dopiero kiedy znasz osobę, ocieplisz relacje, znasz jej potrzeby lub problemy z jakimi się boryka, a ona zna ciebie, możesz zadać kluczowe pytanie w miły sposób. Ten etap powoduje, że możesz zarabiać. Matematyka działa zawsze, Po miesiącu sprawdź, ilu osobom zadałeś pytanie, czy jest otwarty, ile osób było zamkniętych, ile otwartych, ile finalnie jest osób, które dołączyły. Niestety statystyka lubi duże liczby i może się zdarzyć, że pierwsze 10-20 osób nie zainteresuje się wcale, a dopiero kolejne będą zaciekawione.\n" +
            "\nZwróć uwagę, że sporo osób ze znajomych i rodziny możesz zapytać, bo masz z nimi dobre relacje. Jednak powinieneś poznawać nowe osoby, by zawsze mieć kilka nowych znajomych dziennie, którym zadasz pytanie. Brzmi ono:\n\n" +
            "Czy byłbyś otwarty, by poznać produkt, możliwość zarabiania, możliwość rozwoju ? Pytanie dopasowujesz do osoby i jej potrzeb.\nJeśli nie, to w porządku, po prostu pomyślałeś, że zapytasz.\nPrezentację możesz robić osobiście jeśli już potrafisz lub wysłać elektronicznie, jeśli taką wersją dysponujesz. Nie wysyłaj od razu, bez uzgodnienia, ale dopiero w umówionym terminie.\n\n" +
            "Przykład:\n" +
            "- Cześć Gosiu, pomyślałem o Tobie, bo mówiłaś ostatnio, że masz problem z ..xxx...\n" +
            "Czy byłabyś ciekawa, jakie są możliwości rozwiązania tego problemu?\n" +
            "Jeśli nie, to w porządku tak pomyślałem, że zapytam.\n" +
            "- A jaki to projekt?\n" +
            "- To jest wizualne i nie ma jak opisać. Kiedy znajdziesz 20 minut, by to zobaczyć?\n" +
            "- Podaje datę, godzinę.\n" +
            "- Dobrze to jesteśmy umówieni. Potwierdzasz datę, godzinę.\n\n" +
            "MASZ UMÓWIONĄ PREZENTACJĘ :).\n" +
            "Jeśli zaczynasz, dzwoń do osoby z zakładki *WSPARCIE* i z radością powie co robić dalej.\n\n" +
            "Nie zadawaj osobom nieznajomym tego pytania: Wyobraź sobie że idziesz ulicą i ktoś zaczepia cię i mówi że ma świetną ofertę dla ciebie :). Spotkałeś takie osoby? Ja tak. I powiem, że nie skorzystałem jeszcze, chyba że akurat faktycznie potrzebowałem. Ale to bardzo trudne, by trafić przypadkiem w czyjąś potrzebę. O wiele korzystniej jest poznać osobę wcześniej i przedstawić rozwiązanie.\n\n" +
            "Jeśli osoba nie jest zainteresowana poznaniem oferty przenieś do *ZAMKNIĘCI* i koniecznie kontynuuj rozmowę.\n" +
            "Jeśli umówiłeś termin, zapisz do kalendarza i przenieś do grupy *PREZENTACJA*\n"),
    /**
     * For people who declined a presentation. The text asks for contact at least every two months,
     * and the stated reminder is every 60 days plus or minus 10.
     */
    CLOSED_CONTACTS_INFO("Przeniesiesz tu osoby, które na pytanie o możliwość prezentacji odpowiedziały negatywnie i nie znają twojej oferty. Nie powinieneś jednak przestawać utrzymywać z nimi kontaktu. Wyślij, życzenia urodzinowe, kontaktuj się przynajmniej raz na 2 miesiące, chyba że były to osoby, które znasz i jesteście w częstszych kontaktach.\n" +
            "\nCel: podtrzymywanie relacji.\n" +
            "Każdy kontakt z tej zakładki ma ustawione powiadomienie co 60 dni (+-)10 dni\n" +
            ""),
    /**
     * Gives three exits after the meeting: after presentation, clients or new partner. The stated
     * reminder is every 24 hours plus or minus 2 hours.
     */
    PREARRANGED_PRESENTATION_INFO("Zapisz w kalendarzu termin i dodaj dodatkowe powiadomienie.\n\n" +
            "W zależności od przebiegu przenieś osobę do *PO PREZENTACJI* lub  *KLIENCI* lub *NOWY PARTNER*\n" +
            "Każdy kontakt z tej zakładki ma ustawione powiadomienie co 24 godz. (+-)2 godz., co przypomina o przygotowaniu się do rozmowy.\n" +
            ""),
    /**
     * For people who saw the presentation but are not interested yet. The stated reminder is every
     * 30 days plus or minus 5 days.
     */
    AFTER_PRESENTATION_INFO("Przenieś tu wszystkie osoby które widziały prezentację, ale nie jest to jeszcze czas, by się nią zainteresowały.\n" +
            "Pamiętaj, życie jest zmienne. Możliwe, że nawet za rok lub dwa niektóre z tych osób dołączą do zespołu. A już na pewno będą obserwować jak ci idzie, więc nie przejmuj się, podtrzymuj kontakt.\n" +
            "Odezwij się, składaj życzenia, pytaj co u nich, bądź miły. Nie nakłaniaj do niczego.\n" +
            "\nKażdy kontakt z tej zakładki ma ustawione powiadomienie co 30 dni (+-)5 dni.\n" +
            ""),
    /**
     * Asks for a follow-up once the client receives an order. The stated reminder is every 7 days
     * plus or minus 1 day.
     */
    CLIENTS_INFO("Kiedy klient otrzyma zamówienie, koniecznie skontaktuj się i zapytaj jeszcze raz, jaki chce osiągnąć rezultat oraz czy wszystko odnośnie stosowania jest zrozumiałe.\n" +
            "Podtrzymuj kontakt i dbaj by był zadowolony. Zadowoleni klienci po czasie stają się dobrymi partnerami dlatego podtrzymuj kontakt.\n" +
            "\nKażdy kontakt z tej zakładki ma ustawione powiadomienie co 7 dni  (+-)1 dni.\n" +
            ""),
    /**
     * Suggests adding day-by-day onboarding groups for a new partner. The stated reminder is every
     * 1 day plus or minus 2 hours, the shortest tolerance among the stated intervals.
     */
    NEW_PARTNER_INFO("Nowy partner to osoba, o którą powinnaś się szczególnie troszczyć. Jeśli masz plan wprowadzania nowego partnera dzień po dniu dodaj zakładki np wprowadzanie dzień1 dzień2 itd by wiedział, jakie już informacje posiada nowy partner biznesowy. Najlepiej zaplanuj to wspólnie, w jaki sposób będziecie współpracować. Bez planu trudno o zadawalający efekt.\n" +
            "Każdy kontakt z tej zakładki ma ustawione powiadomienie co 1 dzień (+-)2 godziny.\n"),
    /**
     * States a reminder of every 7 days plus or minus 1 day, the same as the clients text.
     */
    LEADER_INFO("Twoi liderzy na pewno są z tobą w stałym kontakcie i niemal jak rodzina. Jednak pamiętaj o telefonowaniu przynajmniej raz w tygodniu.\n" +
            "Każdy kontakt z tej zakładki ma ustawione powiadomienie co 7 dni  (+-)1 dzień\n"),
    /**
     * States no reminder interval and, unlike most texts, ends without a trailing \n.
     */
    SUPPORT_INFO("Wprowadź osobę, która wprowadziła cię w branżę marketingu sieciowego, na którą możesz liczyć. Jeśli nie masz wsparcia, zadzwoń do firmy i zapytaj kto może ci pomóc.\n" +
            "Inne nazwy tych osób to: sponsor, wsparcie, upline."),
    /**
     * States no reminder interval either, and ends with a single \n.
     */
    COMPANY_INFO("Uzupełnij dane kontaktowe firmy, z którą współpracujesz, abyś mógł szybko zadać pytanie lub złożyć zamówienie. Bądź profesjonalny i miej wszystko pod ręką.\n"),
    /**
     * Marked as an example group, and the only text besides links that says its notifications are
     * off.
     */
    EXPERTS_INFO("To grupa przykładowa. Może masz w firmie ekspertów, których możesz pytać o coś czego nie wiesz. Możesz tu dodać kontakty do osób, które chcesz mieć pod ręką w jednym miejscu i ustalić własne okresy powiadomień o kontakcie.\n\n" +
            "Każdy kontakt z tej zakładki ma wyłączone powiadomienia\n"),
    /**
     * The semicolon after this constant closes the constant list, so a new group must go before it
     * and end with a comma.
     */
    LINKS_INFO("To grupa przykładowa.\n" +
            "Możesz dodać jako nazwę kontaktu, opisać ważne linki, z których często korzystasz jeśli pracujesz online.\n" +
            "\nKażdy kontakt z tej zakładki ma wyłączone powiadomienia\n");

    /**
     * Final and assigned only in the constructor, so each constant keeps the same text for the
     * life of the class.
     */
    private final String contactGroupInfo;


    /**
     * Enum constructors are implicitly private. This one runs once per constant when the enum
     * class initialises, taking the concatenated literal from the constant's declaration.
     */
    ContactGroupInfosDefault(String contactGroupInfo) {
        this.contactGroupInfo = contactGroupInfo;
    }

    /**
     * Returns the stored reference directly. Since String is immutable, callers cannot change the
     * text through it, and each call for a given constant yields the same instance.
     */
    public String getContactGroupInfo() {
        return contactGroupInfo;
    }
    
}
